/*
 * Shows the intro gallery in a ViewPager, fading it in over one second, and lets the user skip it:
 * the skip button stores Token "1" in the token preference file and opens MainActivity.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import br.com.quarozo.doemaisvida.pet.MainActivity;
import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.util.Galeryadapter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class IntroduceDoApp extends Activity {
    Button skip;

    /**
     * Names the preference file; the flag inside it is stored under the different key Token.
     */
    public static final String TOKEN = "token";
    SharedPreferences shareToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_layout);

        shareToken = getSharedPreferences(TOKEN, Context.MODE_PRIVATE);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        Galeryadapter adapter = new Galeryadapter(this);
        viewPager.setAdapter(adapter);

        YoYo.with(Techniques.FadeIn)
                .duration(1000)
                .playOn(findViewById(R.id.view_pager));

        skip = (Button) findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes the flag synchronously, so it is saved before the next screen
                // starts.
                SharedPreferences.Editor editor = shareToken.edit();
                editor.putString("Token", "1");
                editor.commit();

                // This activity is not finished, so it stays on the back stack behind
                // MainActivity.
                Intent intent = new Intent(IntroduceDoApp.this, MainActivity.class);
                startActivity(intent);

            }
        });


    }

}
