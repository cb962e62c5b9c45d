/*
 * Keeps two process-wide in-memory LRU caches: conversations keyed by thread id and messages keyed
 * by message id. Callers get the one shared instance through i(), which creates it on first call.
 * They then put, get, remove or evict entries directly. Both caches only live in memory and are
 * not persisted.
 */
package zalvitra.android.nowsms.ccode;

import android.support.v4.util.LruCache;

import zalvitra.android.nowsms.Conversation;
import zalvitra.android.nowsms.Message;

public class CCacheManager {
    /**
     * LruCache counts each entry as size 1 by default, so this limit is 200 conversations. Adding
     * a 201st entry evicts the least recently used one.
     */
    private static int CONVERSATION_CACHE_SIZE = 200;
    /**
     * The message cache holds at most 100 entries.
     */
    private static int MESSAGE_CACHE_SIZE = 100;
    private static CCacheManager instance = null;
    private LruCache<Long,Conversation> conversationLruCache = null;
    private LruCache<Long,Message> messageLruCache = null;

    private CCacheManager(){
        conversationLruCache = new LruCache<Long,Conversation>(CONVERSATION_CACHE_SIZE);
        messageLruCache = new LruCache<Long,Message>(MESSAGE_CACHE_SIZE);
    }//CCacheManager

    /**
     * The instance is created lazily on the first call and reused on every later call.
     */
    public static CCacheManager i(){
        if(instance == null){
            instance = new CCacheManager();
        }//if
        return instance;
    }//i

    public void putInMessageCache(long messageId,Message m){
        messageLruCache.put(messageId,m);
    }//putInMessageCache

    public Message getCachedMessage(long messageId){
        // Returns null when the id was never cached or has been evicted. A successful get also
        // marks the entry as recently used.
        return messageLruCache.get(messageId);
    }//getCachedMessage

    public void clearMessageCache(){
        messageLruCache.evictAll();
    }//clearMessageCache

    public void putInConversationCache(long threadId,Conversation c){
        conversationLruCache.put(threadId,c);
    }//putInConversationCache

    public Conversation getCachedConversation(long threadId){
        return conversationLruCache.get(threadId);
    }//getCachedConversation

    public void clearConversationCache(){
        conversationLruCache.evictAll();
    }//clearConversationCache

    public void removeCachedConversation(long threadId){
        conversationLruCache.remove(threadId);
    }//removeCachedConversation

}//CCacheManager
