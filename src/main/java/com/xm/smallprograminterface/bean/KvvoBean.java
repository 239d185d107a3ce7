/*
 * A config group: a KeyBean with a name and a sort index, plus its ValuesBean list;
 * obtainXMSDKData reads only the values and ignores the key.
 */
package com.xm.smallprograminterface.bean;

import java.util.List;

public class KvvoBean {
    private KeyBean key;
    private List<ValuesBean> values;

    public KeyBean getKey() {
        return key;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class KeyBean {
        private String keyName;
        private int sortIndex;

        public String getKeyName() {
            return keyName;
        }

        public int getSortIndex() {
            return sortIndex;
        }
    }
}
