/*
 * Holds a list of departments, each with an id, a name, a count text and its list of persons; each
 * person carries a check flag that starts false. Getters return the stored lists themselves, so
 * toggling a person's flag through a returned list changes this bean.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class PersonBean extends BaseBean {

    private List<DepartmentsBean> departments;

    public List<DepartmentsBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentsBean> departments) {
        this.departments = departments;
    }

    public static class DepartmentsBean implements Serializable {

        private int id;
        private String name;
        /**
         * count is a String while id is an int. It is not worked out from the size of persons and
         * may differ from it.
         */
        private String count;
        private List<PersonsBean> persons;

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

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<PersonsBean> getPersons() {
            return persons;
        }

        public void setPersons(List<PersonsBean> persons) {
            this.persons = persons;
        }

        public static class PersonsBean implements Serializable {

            private int id;
            private String name;
            private String avatar_img;
            /**
             * Defaults to false and changes only through setCheck, so a selection held here lasts
             * as long as this object is reused.
             */
            private boolean check;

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

            public String getAvatar_img() {
                return avatar_img;
            }

            public void setAvatar_img(String avatar_img) {
                this.avatar_img = avatar_img;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
