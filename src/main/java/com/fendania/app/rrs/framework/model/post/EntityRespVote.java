/*
 * Describes one vote question and its options. The question carries an id, a description, a type,
 * answer-count bounds, a state, a creation time and two index values. Its list of OptionBean
 * entries each hold text, a score, an answer type, a state, an owning question id, a vote count
 * and a hasVote int. Both classes are plain private-field holders with getters and setters and no
 * logic. EntityRespPostDetail and EntityRespActList both reach this type through their question
 * field.
 */
package com.fendania.app.rrs.framework.model.post;

import java.util.List;

public class EntityRespVote {
    private int isAnswer;

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getQrId() {
        return qrId;
    }

    public void setQrId(int qrId) {
        this.qrId = qrId;
    }

    public String getQrDescription() {
        return qrDescription;
    }

    public void setQrDescription(String qrDescription) {
        this.qrDescription = qrDescription;
    }

    /**
     * qrType is a String while the other qr codes here are ints, so comparisons against it need
     * equals rather than ==.
     */
    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public int getQrFor() {
        return qrFor;
    }

    public void setQrFor(int qrFor) {
        this.qrFor = qrFor;
    }

    /**
     * qrMaxAns and qrMinAns are stored separately, and nothing here relates one to the other. Code
     * that limits how many options may be chosen has to read both itself.
     */
    public int getQrMaxAns() {
        return qrMaxAns;
    }

    public void setQrMaxAns(int qrMaxAns) {
        this.qrMaxAns = qrMaxAns;
    }

    public int getQrMinAns() {
        return qrMinAns;
    }

    public void setQrMinAns(int qrMinAns) {
        this.qrMinAns = qrMinAns;
    }

    public int getQrState() {
        return qrState;
    }

    public void setQrState(int qrState) {
        this.qrState = qrState;
    }

    public String getQrCreateTime() {
        return qrCreateTime;
    }

    public void setQrCreateTime(String qrCreateTime) {
        this.qrCreateTime = qrCreateTime;
    }

    public int getQrIndex() {
        return qrIndex;
    }

    public void setQrIndex(int qrIndex) {
        this.qrIndex = qrIndex;
    }

    /**
     * index is a separate field from qrIndex, and setting one leaves the other unchanged.
     * OptionBean has the same pair in qrOptionIndex and its own index.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Null until set. A null list and an empty list are different states, so callers iterating
     * options should handle both.
     */
    public List<OptionBean> getOption() {
        return option;
    }

    public void setOption(List<OptionBean> option) {
        this.option = option;
    }

    private int qrId;
    private String qrDescription; //问题描述
    private String qrType;
    private int qrFor;
    private int qrMaxAns;
    private int qrMinAns;
    private int qrState;
    private String qrCreateTime;
    private int qrIndex;
    private int index;
    private List<OptionBean> option;

    /**
     * Declared static, so an option can be constructed without an enclosing EntityRespVote
     * instance, which reflection-based deserializers need when building nested types.
     */
    public static class OptionBean{

        /**
         * A stored count, not recomputed from the other options. Any share has to be derived by
         * the caller: 3 votes out of a total of 12 across all options gives 25 percent.
         */
        public int getVoteNum() {
            return voteNum;
        }

        public void setVoteNum(int voteNum) {
            this.voteNum = voteNum;
        }

        private int voteNum;

        public int getHasVote() {
            return hasVote;
        }

        public void setHasVote(int hasVote) {
            this.hasVote = hasVote;
        }

        private int hasVote;

        public int getQrQoId() {
            return qrQoId;
        }

        public void setQrQoId(int qrQoId) {
            this.qrQoId = qrQoId;
        }

        private int qrQoId;
        private int qrOptionIndex;//选项索引
        private String qrOpText;//选项文本
        private int qrOpPoint;// 选项得分
        private int qrOpAnsType;// 选项提供答案的类型
        private int qrOpState;
        private int qrOpBelongToQeustion;// 选项所属问题
        private int index;

        public int getQrOptionIndex() {
            return qrOptionIndex;
        }

        public void setQrOptionIndex(int qrOptionIndex) {
            this.qrOptionIndex = qrOptionIndex;
        }

        public String getQrOpText() {
            return qrOpText;
        }

        public void setQrOpText(String qrOpText) {
            this.qrOpText = qrOpText;
        }

        public int getQrOpPoint() {
            return qrOpPoint;
        }

        public void setQrOpPoint(int qrOpPoint) {
            this.qrOpPoint = qrOpPoint;
        }

        public int getQrOpAnsType() {
            return qrOpAnsType;
        }

        public void setQrOpAnsType(int qrOpAnsType) {
            this.qrOpAnsType = qrOpAnsType;
        }

        public int getQrOpState() {
            return qrOpState;
        }

        public void setQrOpState(int qrOpState) {
            this.qrOpState = qrOpState;
        }

        /**
         * The accessor keeps the field's spelling exactly, so renaming either the field or the
         * method alters the property name that reflective mapping would use.
         */
        public int getQrOpBelongToQeustion() {
            return qrOpBelongToQeustion;
        }

        public void setQrOpBelongToQeustion(int qrOpBelongToQeustion) {
            this.qrOpBelongToQeustion = qrOpBelongToQeustion;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
