/*
 * Unlocks the app with a drawn pattern. Each finished drawing is compared with the string saved
 * under "key" in the private MyApp_Settings preferences. A match opens SocialNetworkList and
 * closes this screen, and a mismatch marks the drawing as wrong.
 */
package app.num.SocialLock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.amnix.materiallockview.MaterialLockView;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "MyApp_Settings";
    SharedPreferences settings;
    private MaterialLockView materialLockView;
    private String CorrectPattern = "123";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        materialLockView = (MaterialLockView) findViewById(R.id.pattern);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // The stored value is read on every drawing, so a pattern saved by SetPatteren
                // takes effect without restarting this screen.
                String value = settings.getString("key", "");
                // The comparison is exact on the library's string form of the drawing, the same
                // form SetPatteren stores.
                if (!SimplePattern .equals(value) ) {
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                } else {
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);

                    Intent i = new Intent(MainActivity.this, SocialNetworkList.class);
                    startActivity(i);
                    // Finishing removes the lock screen from the back stack, so pressing Back in
                    // SocialNetworkList does not return here.
                    finish();
                }
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
    }
}
