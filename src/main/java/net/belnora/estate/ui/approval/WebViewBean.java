package net.belnora.estate.ui.approval;

/**
 * Items handed to the approval web page as JSON (Gson): the uploaded photos/files and the chosen
 * cc persons. Field names are the keys the page reads.
 */
public class WebViewBean {

    /**
     * One uploaded photo or file, pushed through addImages / addFiles.
     */
    public static class WebViewPhotoBean {

        private int id;
        private String url;
        private String size;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One cc person, pushed through addCcPersons.
     */
    public static class WebViewPersonBean {

        private String avatar_image;
        private int id;
        private String name;
        private String role_name;

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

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

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }
    }
}
