/*
 * Holds a maximum supervisor count next to a list of id/name categories; the two values are stored
 * side by side, and no code here relates them.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class SupervisorBean extends BaseBean {

    /**
     * Reads 0 when never set; nothing in this bean checks any list size against it.
     */
    private int max_supervisor_number;
    private List<CategorysBean> categorys;

    public int getMax_supervisor_number() {
        return max_supervisor_number;
    }

    public void setMax_supervisor_number(int max_supervisor_number) {
        this.max_supervisor_number = max_supervisor_number;
    }

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<CategorysBean> categorys) {
        this.categorys = categorys;
    }

    /**
     * A plain id and name pair; an unset id reads 0 and an unset name reads null.
     */
    public static class CategorysBean implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
