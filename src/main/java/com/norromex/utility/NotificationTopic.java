/*
 * Keeps the observers of one topic name in registration order.
 */
package com.norromex.utility;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

class NotificationTopic {
    final NotificationCenter center;
    private String topic;
    private List observers;
    NotificationTopic(NotificationCenter notificationCenter,String k){
        center = notificationCenter;
        observers = new ArrayList();
        topic = k;
    }
    public void dispatchEmpty(){
        dispatch(null);
    }
    public void dispatch(Object v){
        // Iterates over a copy so that an observer may add or remove observers during update
        // without breaking the loop.
        List list = new ArrayList(observers);
        for(Object o:list){
            Observer ob = (Observer)o;
            // A null entry is removed instead of being called.
            if(ob==null){
                observers.remove(ob);
                Log.i("NotificationCenter", topic + ":WeakReference deleted by GC");
            }else{
                ob.update(null,v);
            }
        }
    }

    /**
     * Duplicates are kept, so an observer added twice is notified twice; removeObserver drops one
     * occurrence.
     */
    public void addObserver(Observer ob){
        observers.add(ob);
    }

    public void removeObserver(Observer ob){
        observers.remove(ob);
    }
}
