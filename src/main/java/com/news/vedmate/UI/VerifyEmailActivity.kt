/*
 * Checks a code typed by the user against an MD5 hex digest passed in the "otp" extra. On a match
 * it completes sign-up through UserManagement.doSignUp with the map from the "data" extra. Resend
 * calls doEmailVerify again with the "editData" map. Edit-email reopens SignUpActivity in edit
 * mode with that same map and then finishes.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.UserManagement
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog

import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

import kotlinx.android.synthetic.main.activity_verify_email.*

class VerifyEmailActivity : AppCompatActivity(), View.OnClickListener {
    // Created in onCreate and used by doSignUp; the resend path builds its own dialog instead.
    private lateinit var mDialog: Dialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email)
        mDialog = Dialog(this)
        inItView()
    }

    private fun inItView() {
        btnSubmit.setOnClickListener(this)
        tvEditEmail.setOnClickListener(this)
        tvResendOtp.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnSubmit -> {
                // Connectivity is checked before the code, so offline taps never validate or hash
                // the entry.
                if (NetworkHandler(this@VerifyEmailActivity).isNetworkAvailable()) {
                    if (isValidOTP()) {
                        doSignUp()
                    }
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.networkError),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
            R.id.tvResendOtp -> sendRequest()
            R.id.tvEditEmail -> {
                startActivity(
                    Intent(this, SignUpActivity::class.java)
                        .putExtra("from", "edit")
                        .putExtra("editData", intent.getSerializableExtra("editData"))
                )
                // Finishing this screen means the edited details start a new verification from
                // SignUpActivity.
                finish()
            }
        }
    }

    private fun doSignUp() {
        AVProgressDialog.show(mDialog)
        val data = intent.getSerializableExtra("data") as HashMap<String, String>
        UserManagement(this, this, mDialog, data).doSignUp()
    }

    private fun isValidOTP(): Boolean {
        var isOTPValid = false
        val userOTP = etOTP.text.toString().trim()

        // Codes shorter than 4 characters get a toast without being hashed; a wrong code turns the
        // field red and shows the error text.
        if (userOTP.isNotEmpty() && userOTP.length >= 4) {
            if (intent.getStringExtra("otp") == convertMd5(userOTP))
                isOTPValid = true
            else {
                etOTP.setBackgroundResource(R.drawable.edit_round_bg_red)
                tvEnterValidOtp.visibility = View.VISIBLE
            }
        } else {
            Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_LONG).show()
        }
        return isOTPValid
    }

    // BigInteger with signum 1 reads the digest as unsigned, and %032x left-pads with zeros, so a
    // digest whose first byte is 0x0a still yields 32 lowercase hex characters instead of 31.
    fun convertMd5(userInput: String): String {
        val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(userInput.toByteArray(Charset.forName("UTF-8")))

        return String.format(
            Locale.ROOT,
            "%032x",
            BigInteger(1, messageDigest.digest())
        )
    }

    private fun sendRequest() {
        val mDialog = Dialog(this)
        AVProgressDialog.show(mDialog)

        UserManagement(
            this@VerifyEmailActivity,
            this@VerifyEmailActivity,
            mDialog,
            intent.getSerializableExtra("editData") as HashMap<String, String>
        ).doEmailVerify()
    }
}
