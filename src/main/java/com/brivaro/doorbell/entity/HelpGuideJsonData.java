/*
 * Mirrors the help guide in two shapes: a flat list of hot questions, and classes that each hold
 * their own list of questions. Both item types carry a title and a page_path, so a screen can show
 * the title and open the page it names. The inner beans implement Serializable, so a single
 * question or a whole class can be handed on as one object; the outer holder does not implement
 * it.
 */
package com.brivaro.doorbell.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The help guide as the server sends it: hot questions, and question classes with their questions.
 */
public class HelpGuideJsonData {
    private List<HotQuestionBean> hot_question;
    private List<ClassificationBean> classification;

    public List<HotQuestionBean> getHot_question() {
        return hot_question;
    }

    public void setHot_question(List<HotQuestionBean> hot_question) {
        this.hot_question = hot_question;
    }

    public List<ClassificationBean> getClassification() {
        return classification;
    }

    public void setClassification(List<ClassificationBean> classification) {
        this.classification = classification;
    }

    /**
     * Prints both lists through List.toString, which calls each bean's toString, so the whole tree
     * appears in one string.
     */
    @Override
    public String toString() {
        return "HelpGuideJsonData{" +
                "hot_question=" + hot_question +
                ", classification=" + classification +
                '}';
    }

    /**
     * HotQuestionBean and QuestionBean have the same fields but are separate types, so one cannot
     * be passed where the other is expected.
     */
    public static class HotQuestionBean implements Serializable {
        private String title;
        private String page_path;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPage_path() {
            return page_path;
        }

        public void setPage_path(String page_path) {
            this.page_path = page_path;
        }

        @Override
        public String toString() {
            return "HotQuestionBean{" +
                    "title='" + title + '\'' +
                    ", page_path='" + page_path + '\'' +
                    '}';
        }
    }

    public static class ClassificationBean implements Serializable {
        private String class_title;
        /**
         * question is a nested list and is null when the class has no list set.
         */
        private List<QuestionBean> question;

        public String getClass_title() {
            return class_title;
        }

        public void setClass_title(String class_title) {
            this.class_title = class_title;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        @Override
        public String toString() {
            return "ClassificationBean{" +
                    "class_title='" + class_title + '\'' +
                    ", question=" + question +
                    '}';
        }

        /**
         * QuestionBean must stay Serializable for a ClassificationBean to serialize, because the
         * class's question list holds these items.
         */
        public static class QuestionBean implements Serializable {
            private String title;
            private String page_path;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPage_path() {
                return page_path;
            }

            public void setPage_path(String page_path) {
                this.page_path = page_path;
            }

            @Override
            public String toString() {
                return "QuestionBean{" +
                        "title='" + title + '\'' +
                        ", page_path='" + page_path + '\'' +
                        '}';
            }
        }
    }
}
