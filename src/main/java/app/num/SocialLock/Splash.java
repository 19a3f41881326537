/*
 * Shows a splash layout for three seconds, then routes by whether a pattern has been saved. If the
 * "key" value in MyApp_Settings is empty or missing it opens SetPatteren, otherwise the
 * MainActivity lock screen, and it finishes itself in both cases.
 */
package app.num.SocialLock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.amnix.materiallockview.MaterialLockView;

public class Splash extends AppCompatActivity {
    public static final String PREFS_NAME = "MyApp_Settings";
    SharedPreferences settings;
    private MaterialLockView materialLockView;
    private String CorrectPattern = "123";
    /**
     * Delay in milliseconds before routing: 3000 ms is 3 seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Created in onCreate, the Handler uses the main thread's looper, so run() executes on the
        // UI thread after the delay.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
			 */

            @Override
            public void run() {
                // A missing key and an empty stored value both take the setup path, because the
                // default passed here is also empty.
                if ("".equals(settings.getString("key", ""))) {
                    Intent i = new Intent(Splash.this, SetPatteren.class);
                    startActivity(i);

                    Log.d("emptyprefrence", "");

                } else {
                    Intent i = new Intent(Splash.this, MainActivity.class);
                    startActivity(i);
                }

                // Finishing after either start keeps Back from returning to the splash.
                finish();
            }
        }, SPLASH_TIME_OUT);


    }


}
