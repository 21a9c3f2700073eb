/*
 * Lets the user redeem part of a balance, which arrives as the "balance" string extra, either to a
 * phone-number account or to a UPI address. Two image tabs switch which form and underline are
 * visible. Each form's submit button runs the same ordered checks on its own fields. When they
 * pass, it shows a progress dialog and calls TranjectionManagement's doRedeem with a method tag
 * for that form. Leaving the screen reopens BalanceActivity with the balance it was given.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.TranjectionManagement
import com.news.vedmate.Utils.view.AVProgressDialog
import java.util.regex.Pattern

class RedeemActivity : AppCompatActivity() {

    private lateinit var mContext:Context
    /**
     * The pattern is anchored and case-insensitive: one or more letters, digits or ._%+-
     * characters, then an @, then letters only. So "name.1@bank" matches and "name@bank1" does
     * not.
     */
    private val VALID_UPI_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z]+$",
        Pattern.CASE_INSENSITIVE)
    /**
     * Parsed once from the intent in initMainView. It is the upper bound for any requested amount
     * and must be at least 100 before any request is sent.
     */
    private var currentBalance = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem)
        mContext =  this
        setStatusBar()
    }

    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val background = resources.getDrawable(R.drawable.toolbar_gradient_bg)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = resources.getString(R.string.app_name)
        // The form listeners are set up from here, so they are in place by the end of onCreate,
        // after the toolbar.
        initMainView()
    }

    private fun initMainView(){
        val balance = intent.getStringExtra("balance")
        // Expects a numeric string, since toFloat throws NumberFormatException otherwise.
        currentBalance = balance.toFloat()
        findViewById<ImageView>(R.id.imgPayTm).setOnClickListener {
            findViewById<View>(R.id.viewBottomPayTm).visibility = View.VISIBLE
            findViewById<View>(R.id.viewBottomUPI).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llPayTm).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llUPI).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imgUPI).setOnClickListener {
            findViewById<View>(R.id.viewBottomPayTm).visibility = View.GONE
            findViewById<View>(R.id.viewBottomUPI).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llPayTm).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llUPI).visibility = View.VISIBLE
        }

        findViewById<CardView>(R.id.cardPayTmSubmit).setOnClickListener{
            val phoneNo = findViewById<EditText>(R.id.etPayTm).text.toString().trim()
            val amount = findViewById<EditText>(R.id.etPayTmAmount).text.toString().trim()

            // Any trimmed input of 10 or more characters passes here. The characters are not
            // checked to be digits.
            if(phoneNo == "" || phoneNo.length < 10){
                showToast("Please Enter Valid PayTm Address")
            }else if(amount.toFloatOrNull() == null){
                showToast("Please Enter Valid Amount")
            }else if(currentBalance < 100.0){
                showToast("Your current balance is lessthen 100 .")
            }else if(amount.toFloat() > currentBalance){
                showToast("Your enterd amount is grater then to your current balance.")
            }else if(amount.toFloat() < 100){
                showToast("You can redeem minimum Rs. 100/-")
            }else{
                val d = Dialog(this)
                AVProgressDialog.show(d)
                // The amount is sent as the trimmed text that was typed, not as the parsed float,
                // together with the dialog shown above.
                TranjectionManagement(this,this,d).doRedeem(amount,phoneNo,"paytm")
            }
        }

        findViewById<CardView>(R.id.cardUPISubmit).setOnClickListener{
            val upiAddress = findViewById<EditText>(R.id.etUPI).text.toString().trim()
            val amount = findViewById<EditText>(R.id.etUPIAmount).text.toString().trim()

            if(upiAddress == ""){
                showToast("Enter a UPI Address")
            }else if(!validateUPI(upiAddress)){
                showToast("Enter a Valid UPI Address")
            }else if(amount.toFloatOrNull() == null){
                showToast("Enter an Amount")
            }else if(currentBalance < 100.0){
                showToast("Your current balance is lessthen 100 .")
            }else if(amount.toFloat() > currentBalance){
                showToast("Your enterd amount is grater then to your current balance.")
            }else if(amount.toFloat() < 100){
                showToast("You can redeem minimum Rs. 100/-")
            }else {
                val d = Dialog(this)
                AVProgressDialog.show(d)
                TranjectionManagement(this,this,d).doRedeem(amount,upiAddress,"upi")
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    //upi
    private fun validateUPI(upiStr: String): Boolean {
        val matcher = VALID_UPI_ADDRESS_REGEX.matcher(upiStr)
        // find on a pattern anchored at both ends only succeeds when the whole string matches.
        return matcher.find()
    }

    private fun showToast(msg:String){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        // The toolbar up arrow also routes here. currentBalance goes back under the same "balance"
        // key it arrived with.
        startActivity(Intent(this,BalanceActivity::class.java).putExtra("balance",currentBalance.toString()))
        finish()
    }
}
