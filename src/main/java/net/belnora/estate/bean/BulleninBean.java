package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class BulleninBean extends BaseBean {

    private String name;
    private String img;
    private String time;
    private String type;
    private String contect;
    private String is_obatain;
    private List<CommentBean> comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContect() {
        return contect;
    }

    public void setContect(String contect) {
        this.contect = contect;
    }

    public String getIs_obatain() {
        return is_obatain;
    }

    public void setIs_obatain(String is_obatain) {
        this.is_obatain = is_obatain;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public static class CommentBean implements Serializable {

        private String name;
        private String img;
        private String time;
        private String contect;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContect() {
            return contect;
        }

        public void setContect(String contect) {
            this.contect = contect;
        }
    }
}
