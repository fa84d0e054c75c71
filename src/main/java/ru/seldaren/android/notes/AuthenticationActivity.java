/*
 * Shows a themed password screen that reads the attempt limit from the erase mode and the stored
 * count of wrong passwords, and shows that count only when a limit applies. A new ad load starts
 * on every resume through an AdLoader and MediatorCallback. On pause the ad's pending task is
 * cancelled and its open connection closed, while disposeAd also shuts down its executor and
 * empties the container. requestPassword sends a GetPasswordPack through the connector's pack
 * handler, and setControlsVisible swaps the action button for the progress bar while a request
 * runs.
 */
package ru.seldaren.android.notes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import net.pelritor.android.AdView;

import ru.seldaren.android.notes.connector.pack.impl.GetPasswordPack;

import unnamed.ActionClickListener;
import unnamed.AdLoader;
import unnamed.AdType;
import unnamed.AppPrefs;
import unnamed.ClickHandler;
import unnamed.ConfigHolder;
import unnamed.CryptoUtil;
import unnamed.SupportedLocales;
import unnamed.MediatorCallback;
import unnamed.PackHandler;
import unnamed.PasswordCallback;
import unnamed.Connector;

public class AuthenticationActivity extends AppCompatActivity {
    public static final int NONE = 0;

    public Connector connector;

    public TextView counterText;
    public EditText passwordField;
    public Button actionButton;
    public ProgressBar progressBar;

    public int type = 1;

    public int maxAttempts;
    public int incorrectCount;

    public LinearLayout adContainer;
    public AdView adView;
    public String uid;
    public ConfigHolder holder;

    /**
     * Sends the e-mail and the stored password, both encrypted with the server's key, to the server
     * together with this activity's uid and a language code. The reply is handled by a
     * PasswordCallback bound to this activity.
     */
    public static void requestPassword(final AuthenticationActivity activity, final byte[] email, final byte[] password) {
        // The activity's connector must already be set, since its packHandler is read without a
        // null check.
        final PackHandler packHandler = activity.connector.packHandler;
        final String uid = activity.uid;
        final String systemLanguage = Locale.getDefault().getLanguage();
        // Unsupported system languages fall back to Russian
        final String language = !SupportedLocales.locales.contains(systemLanguage) ? "ru" : systemLanguage;

        final GetPasswordPack pack = new GetPasswordPack(new GetPasswordPack.Request(
                uid,
                language,
                new BytesData(email),
                new BytesData(password)
        ));

        packHandler.send(new PasswordCallback(activity), pack);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final int appTheme = AppPrefs.getTheme(this);
        // The theme is applied before super.onCreate and setContentView so that the views built
        // from the layout pick up its styles.
        setTheme(CryptoUtil.getThemeStyle(appTheme));

        super.onCreate(savedInstanceState);

        {
            final ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }

        {
            final Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // When extras exist but hold no "type" key, Bundle.getInt returns 0, which
                // replaces the default of 1.
                type = extras.getInt("type");
            }
        }

        // Attempts limit for the configured level, 0 when there is none
        switch (AppPrefs.getEraseMode(this)) {
            case 1: {
                maxAttempts = 3;
                break;
            }

            case 2: {
                maxAttempts = 5;
                break;
            }

            case 3: {
                maxAttempts = 10;
                break;
            }

            case 4: {
                maxAttempts = 15;
                break;
            }

            default: {
                maxAttempts = 0;
                break;
            }
        }

        {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Reads 0 when no wrong password has been stored yet.
            incorrectCount = preferences.getInt("incorrect_password_counter", 0);
        }

        setContentView(R.layout.activity_authentication);

        final Button exitButton = findViewById(R.id.exit_button);

        actionButton = findViewById(R.id.action_button);
        progressBar = findViewById(R.id.progress);

        // Each button's colours come from the same theme value chosen above, so they match the
        // activity theme.
        exitButton.setTextColor(getResources().getColorStateList(CryptoUtil.getThemeResource(23, appTheme)));
        exitButton.setBackgroundResource(CryptoUtil.getThemeResource(24, appTheme));

        actionButton.setTextColor(getResources().getColorStateList(CryptoUtil.getThemeResource(15, appTheme)));
        actionButton.setBackgroundResource(CryptoUtil.getThemeResource(22, appTheme));

        passwordField = findViewById(R.id.edit_text);
        counterText = findViewById(R.id.text_counter);

        // Erase mode 0 or any value above 4 gives maxAttempts 0, which hides the counter.
        counterText.setVisibility((maxAttempts > 0) ? View.VISIBLE : View.GONE);
        counterText.setText(getString(R.string.title_counter, incorrectCount));

        exitButton.setOnClickListener(new ActionClickListener(this, 4));
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        actionButton.setOnClickListener(v -> finishAffinity());
        findViewById(R.id.recover_button).setOnClickListener(new ClickHandler(this, 2));

        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    public final void onPause() {
        // Only DEFAULT ads get this cleanup. Unlike disposeAd, the executor and adView are kept
        // here.
        if (adView != null && adView.type == AdType.DEFAULT) {
            if (adView.future != null) {
                adView.future.cancel(true);

                // Clearing the future stops a later disposeAd from cancelling it a second time.
                adView.future = null;
            }

            if (adView.connector != null) {
                // close is called only when the channel exists and is still active.
                if (adView.connector.channel != null && adView.connector.channel.isActive()) {
                    adView.connector.close();
                }
            }
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume builds a fresh AdLoader, so an ad is requested again after every pause.
        adInitialize();
    }

    /**
     * Passing false hides the action button and shows the progress bar, and passing true does the
     * reverse.
     */
    public final void setControlsVisible(boolean visible) {
        actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void adInitialize() {
        final AdLoader adLoader = new AdLoader(this);
        adLoader.uid = getString(R.string.ad_uid);
        // The result goes to a MediatorCallback bound to this activity. An unsupported provider
        // leads to onAdProviderUnsupported.
        adLoader.load(new MediatorCallback(this));
    }

    public final void disposeAd() {
        if (adView != null) {
            if (adView.type == AdType.DEFAULT) {
                if (adView.future != null) {
                    adView.future.cancel(true);

                    adView.future = null;
                }

                if (adView.connector != null) {
                    if (adView.connector.channel != null && adView.connector.channel.isActive()) {
                        adView.connector.close();
                    }
                }

                adView.connector = null;

                if (adView.executor != null) {
                    adView.executor.shutdown();

                    try {
                        // Waits up to 60 seconds for running tasks, then forces shutdown and waits
                        // up to 60 more. This runs on the calling thread, so onDestroy can block
                        // for up to two minutes.
                        if (!adView.executor.awaitTermination(60, TimeUnit.SECONDS)) {
                            adView.executor.shutdownNow();
                            adView.executor.awaitTermination(60, TimeUnit.SECONDS);
                        }
                    } catch (InterruptedException e) {
                        adView.executor.shutdownNow();

                        // Restores the interrupt flag that the caught exception cleared, so code
                        // further up the call stack can still see it.
                        Thread.currentThread().interrupt();
                    }

                    adView.executor = null;
                }
            }

            // adView is cleared and the container emptied for any ad type, not only DEFAULT.
            adView = null;

            adContainer.removeAllViewsInLayout();
        }
    }

    /**
     * The mediator named a provider other than this SDK, so no ad is shown.
     */
    public final void onAdProviderUnsupported() {
        disposeAd();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate acts the same as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // The ad is released before the activity is torn down.
        disposeAd();

        super.onDestroy();
    }

}
