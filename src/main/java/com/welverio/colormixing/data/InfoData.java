/*
 * Gson maps the setting reply's response object into the inner Info, whose fields are only read
 * through the getters; no code here sets them.
 */
package com.welverio.colormixing.data;

/**
 * Gson target for the setting reply: the company details shown on the start screen.
 */
public class InfoData {

    String status;
    /**
     * Null if the reply has no response object.
     */
    Info response;

    public Info getResponse() {
        return response;
    }

    /**
     * Each field stays null when the reply leaves it out.
     */
    public class Info {
        String company;
        String tel;
        String phone;
        String email;
        String web;
        String logo;
        String left;
        String right;
        String add;

        public String getCompany() {
            return company;
        }

        public String getTel() {
            return tel;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getWeb() {
            return web;
        }

        public String getLogo() {
            return logo;
        }

        public String getLeft() {
            return left;
        }

        public String getRight() {
            return right;
        }

        public String getAdd() {
            return add;
        }
    }
}
