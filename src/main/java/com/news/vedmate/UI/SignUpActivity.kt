/*
 * Collects sign-up details, checks them locally and hands them to UserManagement for either a
 * normal e-mail sign-up or a Google sign-up. The "from" intent extra sets the mode in inIt. "edit"
 * refills the form from an editData map. "google" prefills and locks name and e-mail and hides the
 * password row. On the sign-up button, getData copies the trimmed fields into the string
 * properties, and isValid checks them in a fixed order, stopping at the first failure. sendRequest
 * then packs them into a map: Google mode calls doSignUp directly, and every other mode calls
 * doEmailVerify.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.UserManagement
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_sign_up_new.*

class SignUpActivity : AppCompatActivity(), View.OnClickListener {
    private var isPasswordVisible: Boolean = false
    // Snapshots of the form written by getData just before validation; isValid and sendRequest
    // read these properties, not the views.
    private var nameStr = ""
    private var emailStr = ""
    private var mobileStr = ""
    private var passwordStr = ""
    // Set to GOOGLE or NORMAL in onClick right before sendRequest, so it only carries a value
    // after a valid submit while online.
    private var typeStr = ""
    private var googleIdStr = ""
    private var referralStr = ""
    private var privacyUrl =
        "https://news.example/Native_Cash/json/privacy_policy.html"
    // Mode read from the launching intent and compared against "edit" and "google" in several
    // methods; any other value, including "edit" at submit time, follows the plain e-mail path.
    var from: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_new)
        initGrad()
        inIt()

    }

    // On API 21 and up the gradient becomes the window background and the status bar turns
    // transparent with system-bar drawing enabled, so the gradient shows behind it; on API 16 to
    // 20 it goes on llRoot instead, and older versions keep the layout's own background.
    private fun initGrad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.getWindow()
            val background = ContextCompat.getDrawable(this, R.drawable.purple_gradient)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            window.setBackgroundDrawable(background)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val llRoot = this.findViewById<LinearLayout>(R.id.llRoot)
            llRoot.background = ContextCompat.getDrawable(this, R.drawable.purple_gradient)
        }
    }

    private fun inIt() {
        from = intent.getStringExtra("from")
        if (from == "edit") {
            setData()
        } else if (from == "google") {
            setGoogleData()
        }
        clickListener()
    }

    private fun setGoogleData() {
        // editData is expected to hold Social_id, Name and Email; the !! throws if Social_id is
        // absent. Name and e-mail are made non-focusable so the account's values are submitted as
        // given.
        val editData = intent.getSerializableExtra("editData") as HashMap<String, String>
        googleIdStr = editData["Social_id"]!!
        nameEdtxt.setText(editData["Name"])
        nameEdtxt.isFocusable = false
        nameEdtxt.isClickable = false
        emailEdTxt.isFocusable = false
        emailEdTxt.isClickable = false
        emailEdTxt.setText(editData["Email"])
        // Hiding the password views pairs with getData, which substitutes "na" for the password in
        // this mode.
        passwordEdTxt.visibility = View.GONE
        imgShowPassword.visibility = View.GONE
        rlPassword.visibility = View.GONE
    }

    // Reached when VerifyEmailActivity's edit-email action reopens this screen with from set to
    // "edit" and forwards its editData, so the user can correct details before verifying again.
    private fun setData() {
        val editData = intent.getSerializableExtra("editData") as HashMap<String, String>
        nameEdtxt.setText(editData["Name"])
        emailEdTxt.setText(editData["Email"])
        mobileEdTxt.setText(editData["Mobile"])
        passwordEdTxt.setText(editData["Password"])
        referralEdTxt.setText(editData["User_Referral"])
    }

    private fun clickListener() {
        signUpBtn.setOnClickListener(this)
        signInTxt.setOnClickListener(this)
        imgShowPassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showHidePassword()
            }
        })
        tvPrivacyPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(
                        this@SignUpActivity,
                        WebViewActivity::class.java
                    ).putExtra("WEB_URL", privacyUrl)
                )

            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.signUpBtn -> {
                getData()
                // Validation runs before the network check, so field errors appear even offline.
                if (isValid()) {
                    if (NetworkHandler(this).isNetworkAvailable()) {
                        typeStr = if (from == "google") {
                            "GOOGLE"
                        } else {
                            "NORMAL"
                        }
                        sendRequest()
                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.networkError),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
            R.id.signInTxt -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
        }
    }

    // The progress dialog is shown here and handed to UserManagement together with the map; the
    // keys are the same ones setData reads back from editData.
    private fun sendRequest() {
        val mDialog = Dialog(this)
        AVProgressDialog.show(mDialog)
        val data = HashMap<String, String>()
        data["Name"] = nameStr
        data["Email"] = emailStr
        data["Password"] = passwordStr
        data["Mobile"] = mobileStr
        data["Social_id"] = googleIdStr
        data["Type"] = typeStr
        data["User_Referral"] = referralStr
        if (from == "google") {
            UserManagement(
                this@SignUpActivity,
                this@SignUpActivity,
                mDialog, data
            ).doSignUp()
        } else {
            UserManagement(
                this@SignUpActivity,
                this@SignUpActivity,
                mDialog, data
            ).doEmailVerify()
        }
    }

    private fun getData() {
        nameStr = nameEdtxt.text.toString().trim()
        // trim { it <= ' ' } strips spaces and control characters at both ends, while name and
        // referral use the default whitespace trim.
        emailStr = emailEdTxt.text.toString().trim { it <= ' ' }
        mobileStr = mobileEdTxt.text.toString().trim { it <= ' ' }
        if (from != "google") {
            passwordStr = passwordEdTxt.text.toString().trim { it <= ' ' }
        } else {
            // Google accounts have no password field, so this placeholder keeps isValid's
            // non-empty password check from failing.
            passwordStr = "na"
        }
        referralStr = referralEdTxt.text.toString().trim()
    }

    private fun isValid(): Boolean {
        // Only fires when all four are empty; if any one is filled, the per-field checks below
        // report the first bad field instead.
        if (nameStr.isEmpty() && emailStr.isEmpty() && mobileStr.isEmpty()
            && passwordStr.isEmpty()
        ) {
            Toast.makeText(
                this@SignUpActivity,
                resources.getString(R.string.allFieldError),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (!nameStr.isEmpty()) {
            // Accepts letters, spaces, dots and question marks only; "Anna-Marie" fails on the
            // hyphen and sets the name error.
            val matcher = Pattern.compile("[a-zA-Z .?]*").matcher(nameStr)
            if (!matcher.matches()) {
                nameEdtxt.error = resources.getString(R.string.nameError)
                return false
            }
        } else {
            nameEdtxt.error = resources.getString(R.string.nameError)
            return false
        }
        if (emailStr.isEmpty() || !isValidEmail(emailStr)) {
            emailEdTxt.error = resources.getString(R.string.emailError)
            return false
        }
        // Needs at least 10 characters, all digits: "98765 43210" passes the length test but fails
        // the digit pattern because of the space, and there is no upper bound.
        if (mobileStr.isEmpty() || mobileStr.length < 10) {
            mobileEdTxt.error = resources.getString(R.string.mobileError)
            return false
        } else {
            val matcher = Pattern.compile("[0-9]*").matcher(mobileStr)
            if (!matcher.matches()) {
                mobileEdTxt.error = resources.getString(R.string.mobileError)
                return false
            }
        }
        if (passwordStr.isEmpty()) {
            passwordEdTxt.error = resources.getString(R.string.passwordError)
            return false
        }
        // The checkbox is tested last, so its toast appears only once every field is valid.
        if(!cbPrivacyPolicy.isChecked){
            Toast.makeText(
                this@SignUpActivity,
                "You don't accept our Privacy Policy.",
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    private fun showHidePassword() {
        if (!isPasswordVisible) {
            passwordEdTxt.transformationMethod = null
            isPasswordVisible = true
            imgShowPassword.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.icf_eye_clicked
                )
            )
        } else {

            passwordEdTxt.transformationMethod = PasswordTransformationMethod()
            isPasswordVisible = false
            imgShowPassword.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.icf_eye
                )
            )
        }
    }

    // Empty input returns false before matching against Android's EMAIL_ADDRESS pattern.
    private fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
