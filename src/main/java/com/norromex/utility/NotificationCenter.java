/*
 * Publish-subscribe hub keyed by topic name. addObserver creates a NotificationTopic lazily, and
 * postNotification hands the value to that topic's observers. Their update receives null for the
 * Observable, and also null for the value when dispatchEmpty is used. Posting to a name nobody
 * registered does nothing.
 */
package com.norromex.utility;

import java.util.HashMap;
import java.util.Observer;

public class NotificationCenter {
    private HashMap topics;
    static private NotificationCenter instance = null;
    /**
     * Created lazily on the first call; the public constructor still allows separate instances.
     */
    static public NotificationCenter getInstance(){
        if (instance==null){
            instance = new NotificationCenter();
        }
        return instance;
    }
    public NotificationCenter(){
        topics = new HashMap();
    }
    public void postNotification(String k,Object v){
        NotificationTopic topic = (NotificationTopic)topics.get(k);
        if (topic!=null){
            if (v == null){
                topic.dispatchEmpty();
            }else{
                topic.dispatch(v);
            }
        }
    }

    public void addObserver(String k,Observer ob){
        NotificationTopic topic = (NotificationTopic)topics.get(k);
        if (topic==null){
            topic = new NotificationTopic(this,k);
            topics.put(k,topic);
        }
        topic.addObserver(ob);
    }

    public void removeObserver(String k,Observer ob){
        NotificationTopic topic = (NotificationTopic)topics.get(k);
        if (topic!=null){
            topic.removeObserver(ob);
        }
    }

}
