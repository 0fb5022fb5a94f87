/*
 * A plain mutable holder. The strings start as null and the left-button flag starts as true, so a
 * fresh bean asks for both buttons and leaves texts, colours and alignment unset.
 */
package com.galnera.mylibrary.widget.dialog;

/**
 * Options of DialogCommon (and DialogAgreement): button texts, text colours as "#RRGGBB",
 * content alignment ("left" or "right") and whether the left button shows. Unset values keep
 * the dialog's defaults.
 */
public class DialogCommonBean {

    private String btnTextL;
    private String btnTextR;
    private String textLColor;
    private String textRColor;
    private String textAlignType;
    private boolean btnLeftIsVisibility = true;

    public String getBtnTextL() {
        return btnTextL;
    }

    public void setBtnTextL(String btnTextL) {
        this.btnTextL = btnTextL;
    }

    public String getBtnTextR() {
        return btnTextR;
    }

    public void setBtnTextR(String btnTextR) {
        this.btnTextR = btnTextR;
    }

    public String getTextLColor() {
        return textLColor;
    }

    public String getTextRColor() {
        return textRColor;
    }

    public String getTextAlignType() {
        return textAlignType;
    }

    /**
     * Returns the same flag as isBtnLeftIsVisibility; both read btnLeftIsVisibility.
     */
    public boolean getBtnLeftIsVisibility() {
        return btnLeftIsVisibility;
    }

    public boolean isBtnLeftIsVisibility() {
        return btnLeftIsVisibility;
    }

    public void setBtnLeftIsVisibility(boolean btnLeftIsVisibility) {
        this.btnLeftIsVisibility = btnLeftIsVisibility;
    }
}
