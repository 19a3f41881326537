/*
 * Lets the user choose an unlock pattern in two stages and saves it under "key" in MyApp_Settings.
 * onCreate looks up the views, binds the button listeners, then installs a pattern listener that
 * copies every drawing into pattren and takes the first one as firstMatch. The confirmpatteren
 * flag marks whether that first drawing has been captured. Retry clears the flag, and Continue
 * asks for a second drawing that confirm1 compares with firstMatch. Alternatively, confirm0 saves
 * the current drawing after a yes/no dialog, without redrawing.
 */
package app.num.SocialLock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amnix.materiallockview.MaterialLockView;

import java.util.List;

public class SetPatteren extends AppCompatActivity {

    public static final String PREFS_NAME = "MyApp_Settings";
    SharedPreferences settings;
    private MaterialLockView materialLockView;
    private String CorrectPattern = "123";
    private Button button;
    Button Retry;
    Button continueButton;
    Button cancel0;
    Button cancel1;
    Button confirm1;
    TextView heading;
    LinearLayout topLayout;
    LinearLayout middleLayout;
    LinearLayout bottomLayout;
    /**
     * Holds the latest drawing in the library's string form. It is overwritten on each detection
     * and emptied by Continue, and both save paths store this value.
     */
    String pattren;
    /**
     * False until the first drawing is captured. While it is true, new drawings only update
     * pattren and leave firstMatch unchanged.
     */
    boolean confirmpatteren;
    Button confirm0;
    /**
     * The first drawing, which confirm1 compares against the redrawn pattern.
     */
    String firstMatch;
    String secondMatch;
    /**
     * The activity itself, used to build the confirmation dialog.
     */
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_patteren);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This must run before the listener-binding calls below, because they attach listeners to
        // the buttons it looks up. It also resets confirmpatteren to false.
        initializeViews();
        materialLockView = (MaterialLockView) findViewById(R.id.pattern);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        confirm0Function();
        cancel1function();
        confirm1Function();
        retryFunction();
        continuFunction();
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // Every detection updates pattren, in both the first and the confirming stage.
                pattren = SimplePattern;

                // Only the first drawing after start or Retry is copied to firstMatch. Setting the
                // flag then blocks later drawings from replacing it.
                if(confirmpatteren==false)
                {
                    bottomLayout.setVisibility(View.INVISIBLE);
                    middleLayout.setVisibility(View.VISIBLE);
                    firstMatch = pattren;
                    confirmpatteren = true;

                }


                super.onPatternDetected(pattern, SimplePattern);
            }

        });
        cancel0Function();

    }


    /**
     * Asks the user to accept the current pattren without the redraw step. Yes saves it and
     * finishes; No only dismisses the dialog, leaving the screen and its state as they were.
     */
    public void alertDialoge() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

// set title
        alertDialogBuilder.setTitle("Your Title");

// set dialog message
        alertDialogBuilder
                .setMessage("Do you want to set your password" + pattren)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("key", pattren);
                        // commit() writes synchronously before finish(), so the next read of "key"
                        // by Splash or MainActivity sees the new pattern.
                        editor.commit();


                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();




    }


    public void initializeViews() {
        cancel0 = (Button) findViewById(R.id.cancel0);
        cancel1 = (Button) findViewById(R.id.cancel1);
        Retry = (Button) findViewById(R.id.retry);
        continueButton = (Button) findViewById(R.id.continuebutton);
        confirm1 = (Button) findViewById(R.id.confirm1);
        topLayout = (LinearLayout) findViewById(R.id.buttonContainer2);
        middleLayout = (LinearLayout) findViewById(R.id.buttonContainer1);
        bottomLayout = (LinearLayout) findViewById(R.id.buttonContainer0);
        confirm0 = (Button) findViewById(R.id.confirm0);
        // Starts in the first stage, so the next drawing is taken as firstMatch.
        confirmpatteren=false;
        heading=(TextView)findViewById(R.id.heading);


    }

    public void cancel0Function() {
        cancel0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the drawing on screen; pattren, firstMatch and the flag keep their
                // values.
                materialLockView.clearPattern();
            }
        });
    }

    public void confirm0Function() {
        confirm0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialoge();
            }
        });
    }

    public void retryFunction() {
        Retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first stage, so the next drawing will replace firstMatch.
                confirmpatteren=false;
                bottomLayout.setVisibility(View.VISIBLE);
                middleLayout.setVisibility(View.INVISIBLE);
                materialLockView.clearPattern();

            }
        });
    }
    public void continuFunction() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays true so the confirming drawing updates pattren without overwriting
                // firstMatch. pattren is emptied so confirm1 needs that new drawing.
                confirmpatteren=true;
                pattren = "";
                bottomLayout.setVisibility(View.INVISIBLE);
                middleLayout.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                materialLockView.clearPattern();
                heading.setText("Draw Same patteren Again");


            }
        });
    }
    public void cancel1function() {
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves setup without writing anything to the preferences.
                finish();

            }
        });
    }
    public void confirm1Function() {
        confirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the flag set so that a redraw after a mismatch still only updates pattren.
                confirmpatteren=true;
                bottomLayout.setVisibility(View.INVISIBLE);
                middleLayout.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                // pattren holds whatever was drawn after Continue emptied it, so pressing confirm1
                // without redrawing compares firstMatch with an empty string.
                secondMatch = pattren;
                if( firstMatch.contentEquals(secondMatch))
                {
                    SharedPreferences.Editor editor = settings.edit();
                    // Saves under the same key that Splash checks and MainActivity compares
                    // against.
                    editor.putString("key", pattren);
                    editor.commit();


                    Intent i = new Intent(SetPatteren.this, SocialNetworkList.class);
                    startActivity(i);
                    // Finishing keeps Back in SocialNetworkList from returning to setup.
                    finish();
                }
                else
                {
                    // On a mismatch, firstMatch and the flag are kept, so the user can redraw and
                    // press confirm1 again.
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    heading.setText("Pattren does not match");

                }

            }
        });
    }


}
