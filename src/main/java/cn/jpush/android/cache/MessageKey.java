/*
 * Identifies a push message by its msgId and appKey so messages can be compared or used as hash
 * keys. A key copies both values from a source message when it is built and keeps a reference to
 * the message that owns it. Equality and hashing read only the copied values.
 */
package cn.jpush.android.cache;

import cn.jpush.android.codec.StringUtils;

public final class MessageKey {
    private static final String[] STRINGS;
    public String msgId;
    public String appKey;

    final PushMessage owner;

    /**
     * Copies msgId and appKey out of msgKey here, so later edits to that message change neither
     * this key nor its hash; toKey passes the same message as both arguments.
     */
    public MessageKey(PushMessage msg, PushMessage msgKey) {
        owner = msg;
        msgId = msgKey.msgId;
        appKey = msgKey.appKey;
    }

    /**
     * Keys match only when both msgIds are non-empty and equal, and the appKeys are either both
     * empty or both non-empty and equal. For example ("7","a") matches ("7","a") but not ("7",
     * empty appKey), and a key with an empty msgId matches no key at all.
     */
    @Override
    public final boolean equals(Object o) {
        boolean flag = false;
        if (o instanceof MessageKey) {
            MessageKey key = (MessageKey) o;
            if (!StringUtils.isEmpty(msgId) && !StringUtils.isEmpty(key.msgId) && StringUtils.areEqual(msgId, key.msgId)) {
                if (StringUtils.isEmpty(appKey) && StringUtils.isEmpty(key.appKey)) {
                    flag = true;
                } else if (!StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(key.appKey) && StringUtils.areEqual(appKey, key.appKey)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Hashes msgId alone (0 when null), which stays consistent with equals because matching keys
     * always share the same msgId.
     */
    @Override
    public final int hashCode() {
        return msgId == null ? 0 : msgId.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder(STRINGS[1]).append(msgId).append(STRINGS[0]).append(appKey).toString();
    }

    // decodes the string table
    static
    {
        // Each of the two entries comes from the same source, with every character XORed by a key
        // picked by its position modulo 5, and the result is interned.
        String[] data = new String[2];
        String stringResource = "";
        for (int index = 0; index < data.length; index++) {
            char[] chars = stringResource.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 23;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            }
            data[index] = new String(chars).intern();
        }
        STRINGS = data;
    }
}
