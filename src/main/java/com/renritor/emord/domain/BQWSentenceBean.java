/*
 * Holds a list of sentences parsed from the server, with one Serializable bean for each sentence.
 * BQWSentenceBean holds only the list. Each BQWSentence carries the server's fields and one field
 * set on the device. The tag string in poimg lines up with txt, one token for each character, so
 * code that draws a sentence can pair each character with its token.
 */
package com.renritor.emord.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A list of sentences from the server. The server sends a bare JSON array, which the callers
 * wrap as {"data": [...]} for fastjson.
 */
public class BQWSentenceBean {

    /**
     * The sentences, in the order they appear in the server's array; null until set.
     */
    private List<BQWSentence> data;

    public List<BQWSentence> getData() {
        return data;
    }

    public void setData(List<BQWSentence> data) {
        this.data = data;
    }

    /**
     * One sentence: {"id", "txt", "poimg" (tag string, one token per character of txt),
     * "ubqname" (author name as tags), "uname", "collect" (1 = collected by this user),
     * "collectcount"}. positionLabel is set by the client only.
     */
    public static class BQWSentence implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Server id of the sentence, kept as a string.
         */
        private String id;
        private String txt;
        /**
         * One tag token for each character of txt, in the same order.
         */
        private String poimg;
        private String ubqname;
        private String uname;
        /**
         * 1 when this user has collected the sentence; any other value means it is not collected.
         */
        private int collect;
        /**
         * Total number of collections reported by the server.
         */
        private int collectcount;
        /**
         * Not sent by the server. The client sets it to record a position of its own, and it stays
         * 0 until then.
         */
        private int positionLabel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getPoimg() {
            return poimg;
        }

        public void setPoimg(String poimg) {
            this.poimg = poimg;
        }

        public String getUbqname() {
            return ubqname;
        }

        public void setUbqname(String ubqname) {
            this.ubqname = ubqname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getCollectcount() {
            return collectcount;
        }

        public void setCollectcount(int collectcount) {
            this.collectcount = collectcount;
        }

        public int getPositionLabel() {
            return positionLabel;
        }

        public void setPositionLabel(int positionLabel) {
            this.positionLabel = positionLabel;
        }
    }
}
