/*
 * Runs a sign-in screen that takes either an email and password or a Google account and sends a
 * parameter map to UserManagement.doSignIn. onCreate creates the shared progress dialog, paints
 * the gradient and registers click listeners, and onClick routes each button. On the email path,
 * getData copies the fields into emailStr and passwordStr, isValid checks them, the network is
 * checked, and then sendRequest runs. On the Google path, googleSignIn starts an intent under
 * gSignInCode, and onActivityResult passes a successful result to doGoogleSignIn. Both requests
 * show mDialog first and hand it to UserManagement.
 */
package com.news.vedmate.UI

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.UserManagement
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog
import kotlinx.android.synthetic.main.activity_sign_in_new.*

class SignInActivity : AppCompatActivity(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    // Request code that ties the Google sign-in intent to its result in onActivityResult, so the
    // launch and the check must use this same value.
    private val gSignInCode = 30
    private var emailStr = ""
    private var passwordStr = ""
    private var typeStr = ""
    private var googleIdStr = ""

    override fun onConnectionFailed(result: ConnectionResult) {}

    private lateinit var mgApiClient: GoogleSignInClient
    private lateinit var gSignInOption: GoogleSignInOptions
    // Created in onCreate before any listener is set, because sendRequest and doGoogleSignIn both
    // show it and pass it on to UserManagement.
    lateinit var mDialog: Dialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_new)
        mDialog = Dialog(this)
        initGrad()
        inIt()
    }

    // On Lollipop and later the gradient becomes the window background behind a transparent status
    // bar; from Jelly Bean up to that, only the root layout gets it; older versions keep the theme
    // background.
    private fun initGrad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.getWindow()
            val background: Drawable = this.resources.getDrawable(R.drawable.purple_gradient)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val layout: LinearLayout = findViewById(R.id.llRoot)
            layout.setBackground(this.resources.getDrawable(R.drawable.purple_gradient))
        }
    }

    // Options are rebuilt on each tap and ask for the email address, which doGoogleSignIn later
    // reads from the account.
    private fun googleSignIn(){
        gSignInOption = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        mgApiClient = GoogleSignIn.getClient(this, gSignInOption)
        try {
            // Sign out a previously signed-in account before starting a new sign-in
            if(GoogleSignIn.getLastSignedInAccount(this) != null){
                mgApiClient.signOut()
            }else{
                // Throwing here sends control to the catch block, which starts the same intent, so
                // sign-in is launched whether or not an account was signed in.
                throw NullPointerException()
            }
            val intent = mgApiClient.signInIntent
            startActivityForResult(intent, gSignInCode)
        }catch (e: Exception){
            val intent = mgApiClient.signInIntent
            startActivityForResult(intent, gSignInCode)
        }
    }

    private fun inIt(){
        clickListener()
    }

    private fun clickListener(){
            btnGoogle.setOnClickListener(this)
            signInBtn.setOnClickListener(this)
            signUpTxt.setOnClickListener(this)
            btnFacebook.setOnClickListener(this)
            txtSkip.setOnClickListener(this)
            imgShowPassword.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    showHidePassword()

                }
            })
            tvForgotPassword.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(this@SignInActivity, ForgotPasswordActivity::class.java)
                    startActivity(intent)
                }
            })
    }

    // For email sign-in, getData must run before isValid, because validation reads the copied
    // strings and not the views; the network check comes after validation, so bad input never
    // shows the network toast.
    override fun onClick(view: View) {
        when(view.id){
            R.id.btnGoogle ->{
                googleSignIn()
            }
            R.id.signUpTxt ->{
                val intent = Intent(this, SignUpActivity::class.java)
                intent.putExtra("from","new")
                startActivity(intent)
            }
            R.id.signInBtn ->{
                getData()
                if(isValid()){
                    if(NetworkHandler(this).isNetworkAvailable()){
                        sendRequest()
                    }else{
                        Toast.makeText(this, resources.getString(R.string.networkError), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun getData(){
        emailStr = emailEdTxt.text.toString().trim()
        passwordStr = passwordEdTxt.text.toString().trim()
    }

    // Type is fixed to "NORMAL" here, and Name, Mobile and User_Referral are not sent, unlike the
    // Google request.
    private fun sendRequest(){
        AVProgressDialog.show(mDialog)
        val params = HashMap<String, String>()
        params["Email"] = emailStr
        params["Password"] = passwordStr
        params["Social_id"] = googleIdStr
        params["Type"] = "NORMAL"
        UserManagement(this@SignInActivity, this@SignInActivity, mDialog, params).doSignIn()
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    fun isValidEmail(email: CharSequence): Boolean {
        return if (!TextUtils.isEmpty(email)) {
            android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
        } else {
            false
        }
    }

    // The checks run in order and the first failure wins, so only one message shows; for example,
    // email "x" with an empty password sets only the email error, and the password error appears
    // only once the email is valid.
    private fun isValid(): Boolean {
        var isValid = true
        if(emailStr.isEmpty() && passwordStr.isEmpty()) {
            isValid = false
            Toast.makeText(this, resources.getString(R.string.allFieldError), Toast.LENGTH_SHORT).show()
        }else if(emailStr.isEmpty() || !isValidEmail(emailStr)){
            isValid = false
            emailEdTxt.error = resources.getString(R.string.emailError)
        }else if(passwordStr.isEmpty()){
            isValid = false
            passwordEdTxt.error = resources.getString(R.string.passwordError)
        }
        return isValid
    }

    // Results for other request codes are passed to super and otherwise ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == gSignInCode){
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            if(result.isSuccess){
                doGoogleSignIn(result)
            }else{
                Toast.makeText(this, "Error Into Login By Gmail", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun doGoogleSignIn(gResult: GoogleSignInResult) {
        val account = gResult.signInAccount
        // Each !! throws a NullPointerException if the account, its display name, its email or its
        // id is null, for example an account with no display name.
        val nameStr: String = account!!.displayName!!
        // This local shadows the emailStr field, so the Google email never reaches the field used
        // by the email path.
        val emailStr = account.email!!
        val googleId = account.id!!
        // typeStr is set only here; sendRequest writes its Type literally.
        typeStr = "GOOGLE"
        AVProgressDialog.show(mDialog)
        val params = HashMap<String, String>()
        params["Name"] = nameStr
        params["Email"] = emailStr
        params["Password"] = ""
        params["Mobile"] = ""
        params["Social_id"] = googleId
        params["Type"] = typeStr
        params["User_Referral"] = ""
        UserManagement(this@SignInActivity, this@SignInActivity, mDialog, params).doSignIn()
    }

    private var isPasswordVisible = false
    // The flag, not the field's current transformation, decides the branch: a null transformation
    // shows plain text and PasswordTransformationMethod masks it. The icon is swapped in the same
    // branch, so icon and state stay in step.
    private fun showHidePassword(){
        if (!isPasswordVisible) {
            (findViewById<EditText>(R.id.passwordEdTxt)).transformationMethod = null
            isPasswordVisible = true
            imgShowPassword.setImageDrawable(this.resources.getDrawable(R.drawable.icf_eye_clicked))
        } else {
            (findViewById<EditText>(R.id.passwordEdTxt)).transformationMethod = PasswordTransformationMethod()
            isPasswordVisible = false
            imgShowPassword.setImageDrawable(this.resources.getDrawable(R.drawable.icf_eye))
        }
    }
}
