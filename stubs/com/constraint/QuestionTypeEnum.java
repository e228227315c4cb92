// Stand-in for the SingSound speech scoring SDK (com.constraint), which cannot be had here: the kinds of scoring.
package com.constraint;

public enum QuestionTypeEnum {
    EN_WORD_SCORE("en.word.score"), EN_SENT_SCORE("en.sent.score"), CN_WORD_SCORE("cn.word.score");

    private final String value;

    QuestionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
