/*
 * Caches typefaces from the app's assets/fonts folder under their file names, holding each one
 * through a soft reference so that memory pressure can release it. init preloads every file on a
 * background task. getTypeface returns the cached face and reloads it from the asset if it was
 * collected. It returns null for a name that init has not stored yet.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * CERCARE LE FONT IN BACKGROUND
 */
public class FontManager {
    private HashMap<String, SoftReference<Typeface>> fontMap;

    private static FontManager instance;

    private FontManager() {
        fontMap = new HashMap<>();
    }

    public static FontManager i() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }


    public static Typeface loadFromAsset(String key, Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + key);
    }


    public void init(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // An IOException from listing the folder ends the preload with nothing stored.
                    String[] files = context.getAssets().list("fonts");
                    for (String file : files) {
                        Typeface typeface = FontManager.loadFromAsset(file, context);
                        synchronized (FontManager.this) {
                            fontMap.put(file, new SoftReference<>(typeface));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Serves only names already present in the map. For example, a key stored by init whose soft
     * reference was cleared is loaded again and stored under a new reference.
     */
    public synchronized Typeface getTypeface(String key, Context context) {
        Typeface typeface = null;
        if (fontMap != null && fontMap.containsKey(key)) {
            typeface = fontMap.get(key).get();
            if (typeface == null) {
                typeface = loadFromAsset(key, context);
                fontMap.put(key, new SoftReference<>(typeface));
            }
        }
        return typeface;
    }
}
