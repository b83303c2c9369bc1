/*
 * Reads and writes a single Java-serialized object per file with standard object streams, creating
 * the file before a write when it does not exist.
 */
package com.norromex.floatwindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {
	
    // Deserialize an object from a file; null if the file does not exist
    public static Object readObjectFile(String path) throws IOException, ClassNotFoundException {  
    	  
        File file = new File(path);  
        if (!file.exists()) {  
            return null;  
        }  
        // 创建对象的输入流  
        FileInputStream fis = new FileInputStream(file);  
        // If the stream header or readObject throws, finally still closes the file stream. A class
        // that cannot be found reaches the caller as ClassNotFoundException.
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);  
            // 读取对象  
            Object obj = ois.readObject();  
            // 关闭流  
            ois.close();  
            return  obj;   
        } finally {
            fis.close();
        }
    }  
  
    // Serialize an object into a file
    public static void writeObjectFile(String path, Serializable obj) throws IOException {  
        File file = new File(path);  
        if (!file.exists()) {  
            file.createNewFile();  
        }  
        // Opening the stream truncates any existing content, so each write replaces the whole
        // file.
        FileOutputStream fos = new FileOutputStream(file);  
        try {
            // 创建对象的输出流  
            ObjectOutputStream oos = new ObjectOutputStream(fos);  
            // 保存对象  
            oos.writeObject(obj);  
            // 关闭流  
            oos.close();  
        } finally {
            // oos.close has already closed fos; closing a closed FileOutputStream again has no
            // effect.
            fos.close();
        }
    }  
    
}
