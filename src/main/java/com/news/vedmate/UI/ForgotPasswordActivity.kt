/*
 * Shows the forgot-password form. onCreate paints the gradient, then wires the sign-in link, the
 * sign-up link and the submit button to one onClick. Submit trims the email and checks it against
 * Android's email pattern. Only if it passes does it show a progress dialog and hand the email to
 * UserManagement. Each link starts its screen and finishes this one.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.UserManagement
import com.news.vedmate.Utils.view.AVProgressDialog

class ForgotPasswordActivity : AppCompatActivity(), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        initGrad()
        initViews()
    }

    private fun initViews() {

        findViewById<TextView>(R.id.tvSignUp).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSignIn).setOnClickListener(this)
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
    }

    private fun initGrad() {
        // API 21 and above paint the gradient on the window behind a transparent status bar, and
        // API 16–20 paint it on the root layout. Below API 16, no gradient is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            val background = this.resources.getDrawable(R.drawable.purple_gradient)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val linearLayout = findViewById<LinearLayout>(R.id.llRoot)
            linearLayout.setBackground(resources.getDrawable(R.drawable.purple_gradient))
        }
    }

    override fun onClick(p0: View?) {
        // If p0 is null, the safe call yields null, no branch matches and the click is ignored.
        when (p0?.id) {
            R.id.tvSignIn -> {
                startActivity(Intent(this, SignInActivity::class.java ))
                finish()
            }
            R.id.tvSignUp -> {
                // Only the sign-up route adds a "from"="forgot" extra; the sign-in route sends
                // none.
                startActivity(Intent(this, SignUpActivity::class.java).putExtra("from", "forgot"))
                finish()
            }
            R.id.btnSubmit -> {
                if (findViewById<EditText>(R.id.etEmail).text.toString().trim()
                        .isNotEmpty() && isValidEmail(findViewById<EditText>(R.id.etEmail).text.toString().trim())
                ) {
                    doForgotRequest()
                } else {
                    Toast.makeText(this, "Please Enter valid email.", Toast.LENGTH_LONG).show()
                }

            }
        }
    }

    private fun doForgotRequest() {
        val dialog = Dialog(this)
        AVProgressDialog.show(dialog)
        val userMgntObj = UserManagement(this, this, dialog)
        userMgntObj.doForgotPasswordRequest(findViewById<EditText>(R.id.etEmail).text.toString().trim())
    }
    private fun isValidEmail(email: CharSequence): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }


}
