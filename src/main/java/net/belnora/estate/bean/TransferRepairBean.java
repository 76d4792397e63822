/*
 * Models a repair order being handed over: a time window, a supervisor cap, the client and content
 * of the repair, and a list of task categories. Every class here implements Parcelable in the same
 * way. writeToParcel writes the fields in a fixed order, and a protected constructor, reached
 * through CREATOR, reads them back in that same order, so nested objects travel inside the
 * parent's parcel. The nested classes are also Serializable, which gives a second way to pass
 * them. Adding or reordering a field means changing both writeToParcel and the Parcel constructor
 * in the same way.
 */
package net.belnora.estate.bean;

import java.io.Serializable;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;
import net.belnora.baselibrary.basebean.BaseBean;

/**
 * Both constructors leave a field null or 0 when no value is given for it, so callers must check
 * repair_info and task_category before using them.
 */
public class TransferRepairBean extends BaseBean implements Parcelable {

    private String start_time;
    private String end_time;
    /**
     * A plain int, so it is 0 when never set; no range is enforced here.
     */
    private int max_supervisor_number;
    private RepairInfoBean repair_info;
    /**
     * The element type is nested inside RepairInfoBean, so each category is parcelled through that
     * nested class's CREATOR.
     */
    private List<RepairInfoBean.TaskCategoryBean> task_category;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getMax_supervisor_number() {
        return max_supervisor_number;
    }

    public void setMax_supervisor_number(int max_supervisor_number) {
        this.max_supervisor_number = max_supervisor_number;
    }

    public RepairInfoBean getRepair_info() {
        return repair_info;
    }

    public void setRepair_info(RepairInfoBean repair_info) {
        this.repair_info = repair_info;
    }

    public List<RepairInfoBean.TaskCategoryBean> getTask_category() {
        return task_category;
    }

    public void setTask_category(List<RepairInfoBean.TaskCategoryBean> task_category) {
        this.task_category = task_category;
    }

    public TransferRepairBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, an int, a Parcelable, then a
     * typed list. A mismatch would shift every later read and corrupt the object.
     */
    protected TransferRepairBean(Parcel in) {
        start_time = in.readString();
        end_time = in.readString();
        max_supervisor_number = in.readInt();
        // readParcelable needs a class loader to rebuild the object from the class name that
        // writeParcelable records. A null written there comes back as null.
        repair_info = in.readParcelable(RepairInfoBean.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null. Otherwise it
        // builds each element through TaskCategoryBean.CREATOR.
        task_category = in.createTypedArrayList(RepairInfoBean.TaskCategoryBean.CREATOR);
    }

    /**
     * Android looks up this static field by name to recreate the object from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<TransferRepairBean> CREATOR = new Creator<TransferRepairBean>() {
        @Override
        public TransferRepairBean createFromParcel(Parcel in) {
            return new TransferRepairBean(in);
        }

        @Override
        public TransferRepairBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, ready to be filled from
            // a Parcel.
            return new TransferRepairBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeInt(max_supervisor_number);
        // The flags are passed on so the nested write follows the same flags as the parent.
        dest.writeParcelable(repair_info, flags);
        // Written last, so it must also be read last. A null list is recorded as null, not as an
        // empty list.
        dest.writeTypedList(task_category);
    }

    /**
     * Groups who reported the repair and what they reported. Either field may be null, and both
     * are written with writeParcelable, which records the class name before the data.
     */
    public static class RepairInfoBean implements Parcelable, Serializable {

        private ClientInfoBean client_info;
        private ContentBean content;

        public ClientInfoBean getClient_info() {
            return client_info;
        }

        public void setClient_info(ClientInfoBean client_info) {
            this.client_info = client_info;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public RepairInfoBean() {
        }

        /**
         * Reads client_info before content to mirror the order used by writeToParcel.
         */
        protected RepairInfoBean(Parcel in) {
            client_info = in.readParcelable(ClientInfoBean.class.getClassLoader());
            content = in.readParcelable(ContentBean.class.getClassLoader());
        }

        public static final Creator<RepairInfoBean> CREATOR = new Creator<RepairInfoBean>() {
            @Override
            public RepairInfoBean createFromParcel(Parcel in) {
                return new RepairInfoBean(in);
            }

            @Override
            public RepairInfoBean[] newArray(int size) {
                // Same contract as the outer CREATOR: an array of nulls of the given size.
                return new RepairInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here fixes the read order in the Parcel constructor above.
            dest.writeParcelable(client_info, flags);
            dest.writeParcelable(content, flags);
        }

        /**
         * Four strings about the person behind the order. Any of them may be null, since
         * writeString and readString carry null through.
         */
        public static class ClientInfoBean implements Parcelable, Serializable {

            private String name;
            private String avatar_img;
            private String housing_name;
            private String mobile;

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

            public String getHousing_name() {
                return housing_name;
            }

            public void setHousing_name(String housing_name) {
                this.housing_name = housing_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public ClientInfoBean() {
            }

            /**
             * All four fields are strings, so swapping two reads here would not fail; it would
             * silently exchange their values. The order must match writeToParcel exactly.
             */
            protected ClientInfoBean(Parcel in) {
                name = in.readString();
                avatar_img = in.readString();
                housing_name = in.readString();
                mobile = in.readString();
            }

            /**
             * Recreates the client info whenever RepairInfoBean reads it with readParcelable.
             */
            public static final Creator<ClientInfoBean> CREATOR = new Creator<ClientInfoBean>() {
                @Override
                public ClientInfoBean createFromParcel(Parcel in) {
                    return new ClientInfoBean(in);
                }

                @Override
                public ClientInfoBean[] newArray(int size) {
                    return new ClientInfoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(avatar_img);
                dest.writeString(housing_name);
                dest.writeString(mobile);
            }
        }

        /**
         * The reported content: a text plus two lists of entries, one under files and one under
         * voice, both using FilesBean.
         */
        public static class ContentBean implements Parcelable, Serializable {

            private String text;
            private List<FilesBean> files;
            private List<FilesBean> voice;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<FilesBean> getFiles() {
                return files;
            }

            public void setFiles(List<FilesBean> files) {
                this.files = files;
            }

            public List<FilesBean> getVoice() {
                return voice;
            }

            public void setVoice(List<FilesBean> voice) {
                this.voice = voice;
            }

            public ContentBean() {
            }

            /**
             * Both lists have the same element type and nothing in the parcel marks which is
             * which. Reading voice before files would swap their contents without any error.
             */
            protected ContentBean(Parcel in) {
                text = in.readString();
                files = in.createTypedArrayList(FilesBean.CREATOR);
                voice = in.createTypedArrayList(FilesBean.CREATOR);
            }

            public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel in) {
                    return new ContentBean(in);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    return new ContentBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(text);
                // Written before voice. See the matching read order in the Parcel constructor.
                dest.writeTypedList(files);
                dest.writeTypedList(voice);
            }

            /**
             * One attachment: five strings, four booleans and an int status. length is a String,
             * not a number, so any arithmetic on it needs parsing first.
             */
            public static class FilesBean implements Parcelable, Serializable {

                /**
                 * id is a String here, while UploadBean.ItemsBean keeps its id as an int, so
                 * copying between the two needs a conversion.
                 */
                private String id;
                private String name;
                private String extension;
                private String length;
                private String url;
                private boolean needUpload;
                private boolean photo;
                private boolean canDelete;
                private boolean play;
                /**
                 * An int with no range check; it is 0 until set and travels through the Parcel as
                 * the last value.
                 */
                private int progress_status;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getExtension() {
                    return extension;
                }

                public void setExtension(String extension) {
                    this.extension = extension;
                }

                public String getLength() {
                    return length;
                }

                public void setLength(String length) {
                    this.length = length;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public boolean isNeedUpload() {
                    return needUpload;
                }

                public void setNeedUpload(boolean needUpload) {
                    this.needUpload = needUpload;
                }

                public boolean isPhoto() {
                    return photo;
                }

                public void setPhoto(boolean photo) {
                    this.photo = photo;
                }

                public boolean isCanDelete() {
                    return canDelete;
                }

                public void setCanDelete(boolean canDelete) {
                    this.canDelete = canDelete;
                }

                public boolean isPlay() {
                    return play;
                }

                public void setPlay(boolean play) {
                    this.play = play;
                }

                public int getProgress_status() {
                    return progress_status;
                }

                public void setProgress_status(int progress_status) {
                    this.progress_status = progress_status;
                }

                public FilesBean() {
                }

                /**
                 * Reads five strings, four bytes and an int, matching writeToParcel field for
                 * field.
                 */
                protected FilesBean(Parcel in) {
                    id = in.readString();
                    name = in.readString();
                    extension = in.readString();
                    length = in.readString();
                    url = in.readString();
                    // Each boolean arrives as one byte, and any nonzero byte reads back as true.
                    // So the 1 written for true gives true, and 0 gives false.
                    needUpload = in.readByte() != 0;
                    photo = in.readByte() != 0;
                    canDelete = in.readByte() != 0;
                    play = in.readByte() != 0;
                    progress_status = in.readInt();
                }

                /**
                 * Used by ContentBean's createTypedArrayList calls to rebuild each entry of files
                 * and voice.
                 */
                public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
                    @Override
                    public FilesBean createFromParcel(Parcel in) {
                        return new FilesBean(in);
                    }

                    @Override
                    public FilesBean[] newArray(int size) {
                        return new FilesBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(name);
                    dest.writeString(extension);
                    dest.writeString(length);
                    dest.writeString(url);
                    // Each boolean is written as a byte, 1 for true and 0 for false, to be decoded
                    // by the != 0 tests in the constructor.
                    dest.writeByte((byte) (needUpload ? 1 : 0));
                    dest.writeByte((byte) (photo ? 1 : 0));
                    dest.writeByte((byte) (canDelete ? 1 : 0));
                    dest.writeByte((byte) (play ? 1 : 0));
                    // The last value written, so any field added after it must also be read after
                    // progress_status.
                    dest.writeInt(progress_status);
                }
            }
        }

        /**
         * A selectable category: an int id, a name and a check flag. check is carried through the
         * Parcel, so a selection made before the list is passed on survives the trip.
         */
        public static class TaskCategoryBean implements Parcelable, Serializable {

            private int id;
            private String name;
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

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public TaskCategoryBean() {
            }

            /**
             * Reads id, name, then the check byte, in the order writeToParcel writes them.
             */
            protected TaskCategoryBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                check = in.readByte() != 0;
            }

            public static final Creator<TaskCategoryBean> CREATOR = new Creator<TaskCategoryBean>() {
                @Override
                public TaskCategoryBean createFromParcel(Parcel in) {
                    return new TaskCategoryBean(in);
                }

                @Override
                public TaskCategoryBean[] newArray(int size) {
                    return new TaskCategoryBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                // check goes out as 1 or 0 and comes back true for any nonzero byte.
                dest.writeByte((byte) (check ? 1 : 0));
            }
        }
    }
}
