/*
 * Plain data holder for one evaluation: its content, level, time, logo and user name, each a
 * string with a getter and setter. No field is checked or converted here, so a numeric level or a
 * timestamp stays in whatever text form it was given.
 */
package com.zenvitia.nev.module;

public class EvaluationModule {
    private String evaluationContent;
    /**
     * Kept as a string, so no numeric range is enforced.
     */
    private String level;
    private String evaluationTime;
    private String logo;
    private String userName;

    public String getEvaluationContent() {
        return evaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEvaluationTime() {
        return evaluationTime;
    }

    public void setEvaluationTime(String evaluationTime) {
        this.evaluationTime = evaluationTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
