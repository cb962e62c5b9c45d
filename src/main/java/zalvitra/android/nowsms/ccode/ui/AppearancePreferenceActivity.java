/*
 * Preference screen, loaded from an XML resource, for choosing the emoji set. A choice is accepted
 * only if it is the default set or CHelper reports its product as owned. An accepted choice
 * updates the summary and resets the emoji handler. Any other choice opens the store and is
 * rejected. The up button closes the screen, and analytics tracking follows onStart and onStop.
 */
package zalvitra.android.nowsms.ccode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;
import com.rockerhieu.emojicon.EmojiFactory;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CHelper;
import zalvitra.android.nowsms.ccode.ResultOk;

public class AppearancePreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_appearance);

        final ListPreference emojiSetListPreference = (ListPreference) findPreference(this.getString(R.string.prefs_emoji_set_key));
        // The entries are also the entry values, so the stored preference is the display string
        // itself. The listener compares against these literals, so renaming an entry needs the
        // same change in its equals check.
        String[] entries = {"Default", "NowSMS Blue", "Classic"};
        emojiSetListPreference.setEntries(entries);
        emojiSetListPreference.setEntryValues(entries);
        // The summary template has a _SETNAME_ placeholder, which is filled with the name of the
        // active set.
        emojiSetListPreference.setSummary(this.getString(R.string.prefs_emoji_set_sum)
                .replace("_SETNAME_", EmojiFactory.getI(this).getActiveEmojiSet(this)));
        emojiSetListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The listener runs before the value is stored. Returning true lets the
                // ListPreference save it, and returning false keeps the previous choice.
                String currentOption = (String) newValue;
                if (currentOption.equals("Default")) {
                    emojiSetListPreference.setSummary(AppearancePreferenceActivity.this.getString(R.string.prefs_emoji_set_sum)
                            .replace("_SETNAME_", (CharSequence) newValue));
                    EmojiFactory.getI(AppearancePreferenceActivity.this).resetHandler();
                    return true;
                } else if (currentOption.equals("NowSMS Blue")
                        && CHelper.i().ownProduct("com.zalvitra.android.nowsms.setemojiblue") instanceof ResultOk) {
                    // Reached only when ownProduct returns a ResultOk for this set's SKU. Any
                    // other result falls through to the store redirect below.
                    emojiSetListPreference.setSummary(AppearancePreferenceActivity.this.getString(R.string.prefs_emoji_set_sum)
                            .replace("_SETNAME_", (CharSequence) newValue));
                    EmojiFactory.getI(AppearancePreferenceActivity.this).resetHandler();
                    return true;
                } else if (currentOption.equals("Classic")
                        && CHelper.i().ownProduct("com.zalvitra.android.nowsms.setemojiclassic") instanceof ResultOk) {
                    emojiSetListPreference.setSummary(AppearancePreferenceActivity.this.getString(R.string.prefs_emoji_set_sum)
                            .replace("_SETNAME_", (CharSequence) newValue));
                    EmojiFactory.getI(AppearancePreferenceActivity.this).resetHandler();
                    return true;
                }
                // Set not owned or unknown: send the user to the store
                Intent intent = new Intent(AppearancePreferenceActivity.this, CStoreActivty.class);
                AppearancePreferenceActivity.this.startActivity(intent);
                // Rejecting the change leaves the previous selection and its summary in place
                // while the store is shown.
                return false;
            }
        });

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics activity tracking starts here and is stopped in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
