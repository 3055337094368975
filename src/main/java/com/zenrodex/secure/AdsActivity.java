package com.zenrodex.secure;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrodex.secure.Utils.Utils;
import com.zenrodex.secure.ui.HomeActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

public class AdsActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private boolean isInterstitialAdLoaded = false;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        window.setNavigationBarColor(getResources().getColor(R.color.colorAccentDark));
        setContentView(R.layout.activity_ads);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Throws NullPointerException if no "interstitial" value is stored.
        InterstitialAd.load(this, Objects.requireNonNull(Utils.getShared(this, "interstitial")), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        isInterstitialAdLoaded = true;
                        mInterstitialAd = interstitialAd;
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(AdsActivity.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        // A failed load also counts as settled, so onStop skips disconnect.
                        isInterstitialAdLoaded = true;
                    }
                });

        final ProgressBar progressBar = findViewById(R.id.progressBar);

        long millisInFuture = 15000;

        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Float math keeps the fraction. For example, with 15000 in total and 9000 left,
                // 6000/15000 = 0.4, so progress is 40.
                float diff = millisInFuture - millisUntilFinished;
                float p = diff / millisInFuture;
                int pr = (int) (p * 100);
                progressBar.setProgress(pr);
            }

            @Override
            public void onFinish() {
                // Set before finish() so the onStop that follows does not call disconnect.
                isInterstitialAdLoaded = true;
                finish();
            }
        }.start();
    }

    private void disconnect(){
        HomeActivity.StopVpn(this);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes this screen.
        Toast.makeText(this, "Please Waiting...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag stays false only while the ad load is pending and the timer is still running,
        // so leaving the screen then calls disconnect and closes it.
        if (!isInterstitialAdLoaded) {
            disconnect();
            finish(); // Finish activity if ads not loaded when stopped
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
