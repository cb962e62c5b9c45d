/*
 * Parses an XML changelog asset into a map from release code to version info and change texts,
 * then returns change lists filtered by release code. All parsing happens once, in the
 * constructor. Each update element supplies its code, names and date, and each of its change
 * elements supplies one text. Queries walk the map in ascending code order and can prefix every
 * change with "[versionName] ". If the asset cannot be opened or parsed, the constructor returns
 * early and the map stays empty.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CChangeLog {

    /**
     * TreeMap keeps release codes in ascending order, and every range query relies on that order.
     */
    private TreeMap<Integer,ChangelogInfo> changelogInfoMap = null;

    public CChangeLog(Context context,String changelogFile) {
        changelogInfoMap = new TreeMap<Integer, ChangelogInfo>();
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = null;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }//try
        Document doc = null;
        // try-with-resources closes the asset stream. On an SAX or IO failure the constructor
        // returns with the empty map.
        try (InputStream in = context.getAssets().open(changelogFile)) {
            doc = dBuilder.parse(in);
        } catch (SAXException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }//try
        // getElementsByTagName matches update elements at any depth, in document order.
        NodeList updates = doc.getElementsByTagName("update");
        for (int j = 0; j < updates.getLength(); j++) {
            Node node = updates.item(j);
            if(node.getNodeType() == Node.ELEMENT_NODE){
                Element update = (Element) node;
                int relaseCode = Integer.parseInt(update.getAttribute("relaseCode"));
                String versionCodeName = update.getAttribute("versionCodeName");
                String versionName = update.getAttribute("versionName");
                String relaseDate = update.getAttribute("relaseDate");
                // Collects the change elements at any depth below this update, in file order.
                NodeList changeNodeList = update.getElementsByTagName("change");
                ArrayList<String> changes = new ArrayList<String>();
                for(int k = 0;k < changeNodeList.getLength();k++) {
                    changes.add(((Element) changeNodeList.item(k)).getAttribute("text"));
                }//for
                // A repeated release code replaces the earlier entry, so the last update in the
                // file with that code wins.
                changelogInfoMap.put(relaseCode,new ChangelogInfo(versionName,versionCodeName,relaseDate,changes));
            }//if
        }//for
    }//CChangeLog

    /**
     * Returns null for a code that is not in the map.
     */
    public ChangelogInfo getChangeLogInfo(int relaseCode){
        return this.changelogInfoMap.get(relaseCode);
    }//getChangeLogInfo

    /**
     * The release code must be present in the map. The result is a new list, so callers can change
     * it freely.
     */
    public ArrayList<String> getChanges(int relaseCode,boolean appendTag){
        ArrayList<String> result = new ArrayList<String>();
        result.addAll(this.changelogInfoMap.get(relaseCode).getChanges(appendTag));
        return result;
    }//getChanges

    /**
     * The result is in ascending release order, and each release keeps its changes in file order.
     */
    public ArrayList<String> getAllChanges(boolean appendTag){
        ArrayList<String> result = new ArrayList<String>();
        for(ChangelogInfo cli : this.changelogInfoMap.values()){
            result.addAll(cli.getChanges(appendTag));
        }//for
        return result;
    }//getAllChanges

    /**
     * The lower bound is inclusive. For example, with codes 3, 5 and 8 and a minimum of 5, the
     * result holds the changes of 5 and then 8.
     */
    public ArrayList<String> getAllChangesFrom(int minRevisionCode,boolean appendTag){
        ArrayList<String> result = new ArrayList<String>();
        for(Integer i : this.changelogInfoMap.keySet()){
            if(i >= minRevisionCode){
                result.addAll(this.changelogInfoMap.get(i).getChanges(appendTag));
            }//if
        }//for
        return result;
    }//getAllChangesFrom

    public ArrayList<String> getAllChangesFromTo(int minRevisionCode,int maxRevisionCode,boolean appendTag){
        // Returns null, not an empty list, when the range is inverted or the upper bound is 0.
        if((minRevisionCode > maxRevisionCode) || (maxRevisionCode == 0)){
            return null;
        }//if
        ArrayList<String> result = new ArrayList<String>();
        for(Integer i : this.changelogInfoMap.keySet()){
            if((i >= minRevisionCode) && (i <= maxRevisionCode)){
                result.addAll(this.changelogInfoMap.get(i).getChanges(appendTag));
            }//if
        }//for
        // Reversing puts the newest release first, and also reverses the order of changes within
        // each release. For example, codes 3 [a,b] and 5 [c] with range 3..5 give [a,b,c], which
        // becomes [c,b,a].
        Collections.reverse(result);
        return result;
    }//getAllChangesFromTo


    /**
     * An inner class, so each instance holds a reference to its CChangeLog. It stores the list it
     * is given, and addChange appends to that same list.
     */
    public class ChangelogInfo {
        private String versionName = null;
        private String versionCodeName = null;
        private String relaseDate = null;
        private ArrayList<String> changes = null;

        public ChangelogInfo(String versionName,String versionCodeName,String relaseDate,ArrayList<String> changes){
            this.versionName = versionName;
            this.versionCodeName = versionCodeName;
            this.relaseDate = relaseDate;
            this.changes = changes;
        }//ChangelogInfo

        public void addChange(String change){
            this.changes.add(change);
        }//addChange

        public String getVersionName(){
            return this.versionName;
        }//getVersionName

        public String getVersionCodeName(){
            return this.versionCodeName;
        }//getVersionCodeName

        public String getRelaseDate(){
            return this.relaseDate;
        }//getRelaseDate

        /**
         * Builds a new list on each call. With appendTag set, versionName "1.2" and change "Fix"
         * give "[1.2] Fix".
         */
        public ArrayList<String> getChanges(boolean appendTag){
            ArrayList<String> result = new ArrayList<String>();
            for(String s: this.changes){
                if(appendTag){
                    result.add("[" + this.versionName + "] " + s);
                }//if
                else{
                    result.add(s);
                }//else
            }//for
            return result;
        }//getChanges

    }//ChangelogInfo
}
