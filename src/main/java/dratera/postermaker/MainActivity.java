/*
 * Sends each home button to its screen: the letter button opens PhotoPoster straight away, and the
 * other three set the shared id and then all open MagazinePoster.
 */
package dratera.postermaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import dratera.postermaker.LatterPhotoposter.PhotoPoster;
import dratera.postermaker.Magazine.MagazinePoster;

/**
 * Home screen. The three frame posters share MagazinePoster, which reads id: 0 magazins,
 * 1 piptype, 2 mobile.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this screen; MagazinePoster sees whatever value was set last.
     */
    public static int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.letter:
                startActivity(new Intent(this, PhotoPoster.class));
                // Return, not break, so the shared start below is skipped and id keeps its
                // previous value.
                return;
            case R.id.magazine:
                id = 0;
                break;
            case R.id.pip:
                id = 1;
                break;
            case R.id.mobile:
                id = 2;
                break;
        }
        startActivity(new Intent(this, MagazinePoster.class));
    }
}
