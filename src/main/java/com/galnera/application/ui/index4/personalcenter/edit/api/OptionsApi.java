/*
 * Fetches the option lists a profile editor offers, using a request that carries no fields. The
 * reply is read into Bean, which holds eleven flat lists of EnumTagBean (one per profile field,
 * plus the personal tags) and one list of EnumHobbyBean groups. Each hobby inside a group is a
 * ListBean, which adds nothing to EnumTagBean, so code that handles a tag option also handles a
 * hobby. EnumTagBean also keeps checked and index for the screen's own use.
 */
package com.galnera.application.ui.index4.personalcenter.edit.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The choices offered when editing a profile: each list holds the options of one field as
 * {id, name}; hobbies come in named groups.
 */
public final class OptionsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/baseconfig/user_options";
    }

    /**
     * Every field is private with one getter and one setter, and no list is copied, so a getter
     * hands out the live list and changes to it show in the Bean.
     */
    public static class Bean {

        /**
         * Each list is null, not empty, when its key is missing from the reply, so check it before
         * iterating.
         */
        private List<EnumTagBean> enum_constellation;
        private List<EnumTagBean> enum_job;
        private List<EnumTagBean> enum_education;
        private List<EnumTagBean> enum_wages;
        private List<EnumTagBean> enum_character;
        private List<EnumTagBean> enum_stature;
        private List<EnumTagBean> enum_marital;
        private List<EnumTagBean> enum_live;
        private List<EnumTagBean> enum_car;
        private List<EnumTagBean> enum_chest;
        private List<EnumTagBean> enum_tag;
        /**
         * The one nested list: named groups that each hold their own hobbies, rather than options
         * directly.
         */
        private List<EnumHobbyBean> enum_hobby;

        public List<EnumTagBean> getEnum_constellation() {
            return enum_constellation;
        }

        public void setEnum_constellation(List<EnumTagBean> enum_constellation) {
            this.enum_constellation = enum_constellation;
        }

        public List<EnumTagBean> getEnum_job() {
            return enum_job;
        }

        public void setEnum_job(List<EnumTagBean> enum_job) {
            this.enum_job = enum_job;
        }

        public List<EnumTagBean> getEnum_education() {
            return enum_education;
        }

        public void setEnum_education(List<EnumTagBean> enum_education) {
            this.enum_education = enum_education;
        }

        public List<EnumTagBean> getEnum_wages() {
            return enum_wages;
        }

        public void setEnum_wages(List<EnumTagBean> enum_wages) {
            this.enum_wages = enum_wages;
        }

        public List<EnumTagBean> getEnum_character() {
            return enum_character;
        }

        public void setEnum_character(List<EnumTagBean> enum_character) {
            this.enum_character = enum_character;
        }

        public List<EnumTagBean> getEnum_stature() {
            return enum_stature;
        }

        public void setEnum_stature(List<EnumTagBean> enum_stature) {
            this.enum_stature = enum_stature;
        }

        public List<EnumTagBean> getEnum_marital() {
            return enum_marital;
        }

        public void setEnum_marital(List<EnumTagBean> enum_marital) {
            this.enum_marital = enum_marital;
        }

        public List<EnumTagBean> getEnum_live() {
            return enum_live;
        }

        public void setEnum_live(List<EnumTagBean> enum_live) {
            this.enum_live = enum_live;
        }

        public List<EnumTagBean> getEnum_car() {
            return enum_car;
        }

        public void setEnum_car(List<EnumTagBean> enum_car) {
            this.enum_car = enum_car;
        }

        public List<EnumTagBean> getEnum_chest() {
            return enum_chest;
        }

        public void setEnum_chest(List<EnumTagBean> enum_chest) {
            this.enum_chest = enum_chest;
        }

        public List<EnumTagBean> getEnum_tag() {
            return enum_tag;
        }

        public void setEnum_tag(List<EnumTagBean> enum_tag) {
            this.enum_tag = enum_tag;
        }

        public List<EnumHobbyBean> getEnum_hobby() {
            return enum_hobby;
        }

        public void setEnum_hobby(List<EnumHobbyBean> enum_hobby) {
            this.enum_hobby = enum_hobby;
        }

        /**
         * One option ({id, name}) of a profile field, also used for the personal tags; checked and
         * index are kept on the screen only (chosen, position).
         */
        public static class EnumTagBean {

            /**
             * A string, so matching a chosen option against a stored value compares text, and "1"
             * differs from "01".
             */
            private String id;
            private String name;
            /**
             * checked and index are ordinary fields, so keys of those names in a reply would fill
             * them; otherwise they start as false and 0.
             */
            private boolean checked;
            private int index;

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

            public boolean getChecked() {
                return checked;
            }

            /**
             * Changes only this object; the other options of the same list are not cleared, so a
             * single-choice field needs the caller to uncheck the rest.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                // index is only ever set from outside and never computed here, so it holds a
                // position only if the caller writes one.
                this.index = index;
            }
        }

        /**
         * A named group of hobbies.
         */
        public static class EnumHobbyBean {

            private String name;
            /**
             * Null when the group's key is absent; each entry is a ListBean, so it also has
             * checked and index.
             */
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One hobby, with the fields of a tag option.
             */
            public static class ListBean extends EnumTagBean {
            }
        }
    }
}
