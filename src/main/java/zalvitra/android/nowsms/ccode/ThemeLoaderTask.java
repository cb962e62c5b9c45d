/*
 * Background task that registers color themes with ThemeManager. It first parses every .ctheme
 * file in the assets themes folder as XML. Each theme element's name and five color attributes
 * become one CTheme. It then scans installed apps whose manifest metadata has a nowsms_theme key,
 * reads their cardColor color resource and logs the value. The stored Context supplies both the
 * assets and the package manager.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import zalvitra.android.nowsms.ccode.models.CTheme;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ThemeLoaderTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public ThemeLoaderTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        /**
         * Prima parte. Caricamento temi dagli asset
         */
        try {
            String[] files = context.getAssets().list("themes");
            for (String file : files) {
                // Other files in the folder are ignored, and a new parser is built for each
                // matching file.
                if (file.endsWith(".ctheme")) {

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = null;
                    Document doc = null;
                    try {
                        dBuilder = dbFactory.newDocumentBuilder();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    // Try-with-resources closes the asset stream. A malformed XML file makes the
                    // whole task return, so later files and the installed-app scan are skipped.
                    try (InputStream in = context.getAssets().open("themes/" + file)) {
                        doc = dBuilder.parse(in);
                    } catch (SAXException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Matches theme elements at any depth. For example, a file with two theme
                    // elements adds two CTheme entries.
                    NodeList themes = doc.getElementsByTagName("theme");
                    for (int j = 0; j < themes.getLength(); j++) {
                        Node node = themes.item(j);

                        if (node.getNodeType() == Node.ELEMENT_NODE) {

                            Element theme = (Element) node;
                            // getAttribute returns an empty string for a missing attribute, so
                            // CTheme can receive empty color strings.
                            String themeName = theme.getAttribute("name");
                            String cardColor = theme.getAttribute("cardColor");
                            String unreadCardColor = theme.getAttribute("unreadCardColor");
                            String backgroundColor = theme.getAttribute("backgroundColor");
                            String dividerColor = theme.getAttribute("dividerColor");
                            String textColor = theme.getAttribute("textColor");

                            ThemeManager.i().addTheme(new CTheme(themeName, cardColor, unreadCardColor, backgroundColor, dividerColor, textColor));

                        }
                    }

                }
            }

            /**
             * Seconda parte: caricamento temi dalle altre app
             */
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA makes the system fill ai.metaData; without that flag the metadata
            // would be null and every app would be skipped.
            for (ApplicationInfo ai : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (ai.metaData != null) {
                    if (ai.metaData.containsKey("nowsms_theme")) {
                        // A NameNotFoundException thrown here is caught below and ends the scan.
                        Resources res = packageManager.getResourcesForApplication(ai);
                        int resId = res.getIdentifier("cardColor", "color", ai.packageName);
                        // An app without that color resource is skipped.
                        if (resId == 0) {
                            continue;
                        }
                        // The color is only logged; no theme is registered from it.
                        int color = res.getColor(resId);
                        Log.i("nowsms", "Color: " + color);
                    }
                }
            }

        } catch (IOException e) {
            // An IOException from listing the assets ends the task before the installed-app scan
            // starts.
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
