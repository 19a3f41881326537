/*
 * Inflates one layout and adds no code of its own, so every entry and behaviour of this screen
 * comes from that resource.
 */
package app.num.SocialLock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The guarded list of social networks, opened once the pattern is set or drawn correctly. Its
 * layout fills the list from the social_networks string array.
 */
public class SocialNetworkList extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_network_list);
    }
}
