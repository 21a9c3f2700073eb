/*
 * Runs a prize wheel screen: on a tap it spins the wheel image by a random whole number of
 * segments, reads the reward from the segment it lands on, and sends that score through
 * TranjectionManagement, which also feeds the balance text. A five-minute cooldown is enforced by
 * the static initButtonEnable, which disables the spin button and drives a countdown text. Because
 * the spin button, message and timer views are static fields filled by inItView, the static
 * cooldown methods only work after onCreate has run. Banner and interstitial ads are loaded at
 * start, and the interstitial is shown again after every spin.
 */
package com.news.vedmate.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.news.vedmate.MainActivity;
import com.news.vedmate.R;
import com.news.vedmate.RetrofitProvider.TranjectionManagement;
import com.news.vedmate.Utils.AppSharedPreference;
import com.news.vedmate.Utils.view.AVProgressDialog;

import java.util.Random;

public class SpinWheelActivity extends AppCompatActivity {

    ImageView ivBack;
    ImageView ivWheelHeader;
    private ImageView ivWheel;
    private TextView tvBalance;

    private Context mContext;

    private AdView bannerAdView;
    private InterstitialAd mInterstitialAd;

    //Wheel Constants
    private boolean isPlayEnable  = true;
    private float mfDegreePerSegment = 0;
    private boolean mbSpinStarted = false;
    private String TAG = "SpinActivity";
    private int SPIN_DURATION = 5; // 5 Seconds for full wheel spin
    private float NUM_OF_ROTATIONS = 5; // 5 Rotations of wheel for each spin
    /**
     * Reward for each wheel segment, indexed by the segment the spin lands on. The array length
     * (12) also fixes the segment angle used by spin, so adding or removing entries changes both
     * the odds and the geometry.
     */
    private int[] COINS_TO_WIN = {1, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
    private CardView cardRedeem;
    private String bannerIdStr, interstitialIdStr;

    MediaPlayer mediaPlayer;

    int[] imgArray = {R.drawable.luckdrawbg_one, R.drawable.luckdrawbg_two};
    int index =0;
    private Runnable r;
    public static long currentTime;


    /**
     * Copy of the last spin's reward taken at animation end; it is the value passed to
     * updateScore.
     */
    private int pointGain = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);
        mContext = SpinWheelActivity.this;
        setStatusBar();

        inItView();

        bannerIdStr=new AppSharedPreference(SpinWheelActivity.this).getString("gb");
        getTime();

        interstitialIdStr=new AppSharedPreference(SpinWheelActivity.this).getString("gi");

        loadBannerAd();
        load_interstitial(SpinWheelActivity.this,interstitialIdStr);
        showInterstitialAd();

        // Alternates the header image between the two imgArray drawables once a second, for
        // example index 0, 1, 0, 1. It reposts itself, so it keeps running for as long as the
        // header view is attached.
        r = new Runnable() {
            @Override
            public void run() {
                ivWheelHeader.setImageResource(imgArray[index]);
                index++;
                if(index >= imgArray.length){
                    index = 0;
                }
                ivWheelHeader.postDelayed(r, 1000);
            }
        };
        ivWheelHeader.postDelayed(r,1000);

        // Posted so that it runs after layout, when getHeight is measured. Setting the width to
        // the height makes the wheel square, which keeps the rotation pivot used in spin at the
        // true centre.
        ivWheel.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivWheel.getLayoutParams();
                layoutParams.width = ivWheel.getHeight();
                ivWheel.setLayoutParams(layoutParams);
            }
        });

        mfDegreePerSegment = (float) 360 / COINS_TO_WIN.length; // 12 segments so 30 degrees per segment

        btnWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPlayEnable=false;

                // Stores false under "CLICK_BUTTON" in shared preferences on every tap.
                new AppSharedPreference(mContext).saveBoolean("CLICK_BUTTON",isPlayEnable);

                // Releases any previous player before creating a new one, so only one wheel sound
                // is held at a time.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(SpinWheelActivity.this, R.raw.wheel_running);
                mediaPlayer.start();
                initSpin();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void inItView() {

        ivWheel = findViewById(R.id.iv_wheel_image);
        ivBack = findViewById(R.id.ivBack);
        ivWheelHeader = findViewById(R.id.ivWheelHeader);
        btnWheel =  findViewById(R.id.wheel_btn_spin);
        spinMsg=findViewById(R.id.spinMsg);
        spinTimer=findViewById(R.id.spinTimer);
        tvBalance= findViewById(R.id.tvPoint);
        cardRedeem = findViewById(R.id.card_redeem);
        cardRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the first nine characters of the balance text and parses the rest as the
                // point total; empty text counts as 0. Totals under 250 only show a toast, and
                // anything else opens a progress dialog and starts the redeem request with that
                // same balance view.
                int ttlPoints = tvBalance.getText().toString().isEmpty() ? 0 : Integer.parseInt(tvBalance.getText().toString().substring(9));
                if (ttlPoints<250){
                    Toast.makeText(SpinWheelActivity.this, "You Can Redeem Minimum 250 points !", Toast.LENGTH_LONG).show();
                }else {
                    Dialog mAVLoadingIndicatorView = new Dialog(SpinWheelActivity.this);
                    AVProgressDialog.show(mAVLoadingIndicatorView);
                    TranjectionManagement redeemTransaction = new TranjectionManagement(SpinWheelActivity.this, SpinWheelActivity.this, mAVLoadingIndicatorView);
                    redeemTransaction.redeemSpinPoints(tvBalance);
                }
            }
        });
    }

    private void setStatusBar() {

        // The status bar and navigation bar colour calls need API 21, so older devices keep the
        // default window look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient_bg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }


    //Initialize AdMob Banner Ad
    private void loadBannerAd() {
        View adContainer = findViewById(R.id.banner_container);
        // The banner view is created in code and added to the banner_container RelativeLayout,
        // using the unit id read from the "gb" preference in onCreate.
        AdView googlebannerAdView = new AdView(mContext);
        googlebannerAdView.setAdSize(AdSize.SMART_BANNER);
        googlebannerAdView.setAdUnitId(bannerIdStr);
        ((RelativeLayout) adContainer).addView(googlebannerAdView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        googlebannerAdView.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        mInterstitialAd.show();
    }

    public void load_interstitial(Context context, String adCode) {

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adCode);
        // After the user closes an ad, a new one is requested so that the next showInterstitialAd
        // call has a fresh ad to show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.v("dip", "Add Closed By User");
                requestNewInterstitial();

            }
        });


        Log.v("AdLog", "Loading interstitial ad");
        requestNewInterstitial();

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    //Method To Start Wheel
    private void initSpin() {

        // Ignores taps while a spin is running. The flag is set in onAnimationStart and cleared in
        // onAnimationEnd.
        if (!mbSpinStarted)
        {
            spin();
        }
    }

    RotateAnimation wheelRotation;
    float mAngleToRotate = 0;
    int mCoinsWon = 0;
    private void spin() {

        // Five full turns plus between 1 and 12 segments of 30 degrees. For example, a draw of 3
        // gives 1800 + 90 = 1890 degrees. Each spin starts again from 0, so the landing point
        // depends only on this angle.
        mAngleToRotate = (NUM_OF_ROTATIONS * 360) + (mfDegreePerSegment * getRandomNumberBetween(1, 12));

        // The pivot is the view centre in its own pixel coordinates. With fill-after the wheel
        // stays at its final angle until the next spin.
        wheelRotation = new RotateAnimation(0, mAngleToRotate, ivWheel.getWidth() / 2f, ivWheel.getHeight() / 2f); // Clockwise Spin
        wheelRotation.setDuration(SPIN_DURATION * 1000); // 5 SECONDS DURATION
        wheelRotation.setInterpolator(new DecelerateInterpolator());
        wheelRotation.setFillAfter(true);

        ivWheel.startAnimation(wheelRotation); // Start Animation
        wheelRotation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {
                mbSpinStarted = true;
            }

            @Override public void onAnimationEnd(Animation animation)
            {
                // The same player created by the tap listener is stopped and reset here, so the
                // next tap can release it cleanly.
                mediaPlayer.stop();
                mediaPlayer.reset();
                // Re-enables the button and hides the cooldown views on the next message-loop
                // pass. This undoes any state set earlier by initButtonEnable.
                btnWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnWheel.setEnabled(true);
                        spinMsg.setVisibility(View.GONE);
                        spinTimer.setVisibility(View.GONE);
                        Log.d(TAG,"resend1");
                    }
                },0);
                // mCoinsWon was already fixed when the spin started, so the score sent here
                // matches the segment shown at rest.
                pointGain = mCoinsWon;
                updateScore(pointGain);
                showInterstitialAd();
                mbSpinStarted = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animation.setInterpolator(getApplicationContext(), android.R.interpolator.accelerate_decelerate);
                animation.setRepeatCount(0);
                animation.setFillAfter(true);
            }
        });


        // CALCULATE POSITION TO WIN OR LOSE ACCORDING TO THIS MODE
        int position = (int) ((mAngleToRotate % 360) / (int) mfDegreePerSegment);
        mCoinsWon = COINS_TO_WIN[position];

        Log.i(TAG, "Position: " + position); // TO CHECK POSITION OF WHEEL REDARDING MANIULATE ANGLE.
        Log.i(TAG, "Coins to win: " + mCoinsWon);
    }


    private void showPointDialog(int coinsWon) {
        AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(true);

        String coinsWonString = null;
        // Only values above 1 get the plural form, so 0 and 1 both read "Point".
        if (coinsWon > 1){
            coinsWonString = coinsWon+" Points";
        }else {
            coinsWonString = coinsWon+" Point";
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_spin_winner, null);
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The transparent window background lets the shape of the dialog_spin_winner layout show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvPoints = view.findViewById(R.id.tvPoints);
        tvPoints.setText(coinsWonString);
        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    //Method To Create Random Number Between Given Range.
    private int getRandomNumberBetween(int min, int max){

        Random random     = new Random();
        int    random_int = 0;

        // For example, min 1 and max 12 give a range of 12. Here floor(12 × nextDouble) falls
        // between 0 and 11, so the result after adding min falls between 1 and 12 inclusive.
        if (min > max) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }

        // get the range, casting to long to avoid overflow problems
        long range = (long) max - (long) min + 1;

        // compute a fraction of the range, 0 <= frac < range
        long fraction = (long) (range * random.nextDouble());
        random_int = (int) (fraction + min);
        Log.i(TAG,"Generated : " + random_int);

        return random_int;

    }

    @Override
    public void onBackPressed() {
        // Instead of returning to the previous screen, this opens MainActivity with the extra
        // "from" set to "gift" and then closes this activity.
        Intent intent=new Intent(SpinWheelActivity.this,MainActivity.class).putExtra("from","gift");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and resetting keeps the wheel sound from playing in the background. The player
        // object stays allocated until onDestroy releases it.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


    private void nativeAd() {
    }
    private void loadFbAd() {
    }

    private void initNativeAd() {
    }

    /**
     * These views are static so that the static initButtonEnable and startTimerOnText can reach
     * them. inItView assigns them, so they are null until this activity has been created.
     */
    public static TextView btnWheel;
    public static TextView spinMsg,spinTimer;

    private void getTime() {
        Dialog mAVLoadingIndicatorView = new Dialog(SpinWheelActivity.this);
        AVProgressDialog.show(mAVLoadingIndicatorView);
        TranjectionManagement manageTransaction = new TranjectionManagement(SpinWheelActivity.this, this,mAVLoadingIndicatorView);
        // Sends score "0" with the "Play" mode through the shared transaction helper, together
        // with the balance view and a progress dialog that the helper receives.
        manageTransaction.spinPlayScoreUpdate("0", "Play",tvBalance);
    }

    private void updateScore(int score) {
        Dialog mAVLoadingIndicatorView = new Dialog(SpinWheelActivity.this);
        AVProgressDialog.show(mAVLoadingIndicatorView);
        TranjectionManagement manageTransaction = new TranjectionManagement(SpinWheelActivity.this, this,mAVLoadingIndicatorView);
        // Sends the spin's reward as a string with the "Score" mode, reusing the same helper call
        // as getTime.
        manageTransaction.spinPlayScoreUpdate(String.valueOf(score), "Score",tvBalance);
    }


    /**
     * getTime is compared with the current clock in milliseconds, and the cooldown is 300000 ms
     * (five minutes). For example, a time 120000 ms ago leaves 180000 ms: the button is disabled,
     * the countdown runs for three minutes, and a delayed task then re-enables the button and
     * hides the message and timer. At 300000 ms or more the button is enabled at once.
     */
    public static void initButtonEnable(Long getTime) {

        currentTime = System.currentTimeMillis() ;
        long difference = currentTime - getTime;

        Log.v("dip", "this is diffrent :" + difference);

        // device is within set time range
        if (difference < 300000) {

            Log.v("dip", "inside show timer");

            int differ = (int) (300000 - difference);

            spinMsg.setVisibility(View.VISIBLE);
            spinTimer.setVisibility(View.VISIBLE);
            btnWheel.setEnabled(false);

            startTimerOnText(differ);
            btnWheel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnWheel.setEnabled(true);
                    spinMsg.setVisibility(View.GONE);
                    spinTimer.setVisibility(View.GONE);
                }
            }, differ);

        }else {
            btnWheel.setEnabled(true);
        }

            }

    private static void startTimerOnText(int differ) {

        // Ticks once a second over the remaining milliseconds. onFinish forces "00:00" because the
        // last tick can land before zero.
        new CountDownTimer(differ, 1000) {

            public void onTick(long millisUntilFinished) {

                // For example, 185000 ms gives 185 % 60 = 5 seconds and 3 minutes, which is shown
                // as "03:05". Values under 10 get a leading zero so the text is always two digits
                // on each side.
                int seconds = (int) (millisUntilFinished / 1000) % 60 ;

                int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);


                String secondss = "";
                String minutess = "";

                secondss = secondss + seconds;
                minutess= minutess+minutes;

                if (seconds < 10) {
                    secondss = "0" + seconds;
                }

                if (minutes < 10) {
                    minutess = "0" + minutes;
                }

                spinTimer.setText("" + minutess + ":" + secondss);
            }

            public void onFinish() {
                spinTimer.setText("00:00");
            }

        }.start();

    }

}
