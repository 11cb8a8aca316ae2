package com.landenor.booksofpopeshenouda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * First-start screen. Its button marks the first run as done, so later starts of MainActivity
 * go straight to the reader.
 */
public class StartingScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_screen);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same file and key that MainActivity.onStart reads.
                getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
                        .putBoolean("isFirstRun", false).apply();
                startActivity(new Intent(StartingScreenActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
