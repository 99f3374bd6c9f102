/*
 * Holds one case study as a tree of five levels: the case study, its phases, each phase's
 * chapters, each chapter's questions and each question's hints. Each level is a Serializable class
 * whose list field holds the level below, so serializing the top object carries the whole tree.
 * The chapter level is also Parcelable: writeToParcel and the Parcel constructor move seven of its
 * fields in one fixed order, and CREATOR lets Android rebuild it. Top-level objects sort by
 * CaseStudyTypeId through compareTo. Every field is public, and its accessors only read or assign
 * it, with no checks.
 */
package com.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordering looks only at CaseStudyTypeId, and equals is not overridden, so two different case
 * studies with the same type compare as 0. A TreeSet or TreeMap keyed on this class keeps just one
 * of them, while a list sort keeps both.
 */
public class Pojo_CaseStudyModel implements Serializable, Comparable<Pojo_CaseStudyModel> {

    public int CaseStudyId;

    public int LanguageId;

    public int ObjectId;

    /**
     * PhaseTitle and PhasesTitle, like ChapterTitle and ChaptersTitle below, are four separate
     * strings; each accessor reads or writes only its own field, and none is derived from another.
     */
    public String CaseStudyCategoryName;

    public String CaseStudyName;

    public String CaseStudyScenario;

    public String PhaseTitle;

    public String PhasesTitle;

    public String ChapterTitle;

    public String ChaptersTitle;

    public int NoOfQuestions;

    /**
     * Completed and Progressed are plain ints stored as given, with no range check and no link
     * between them or to NoOfQuestions in this class.
     */
    public int Completed;

    public int Progressed;

    /**
     * This is the only key compareTo uses; changing it on an object already held in a sorted
     * collection does not reorder that collection.
     */
    public int CaseStudyTypeId;

    /**
     * CaseStudyIOSVideo and CaseStudyVideo are set and read independently; nothing here copies one
     * into the other or falls back from one to the other.
     */
    public String CaseStudyIOSVideo;

    public String CaseStudyVideo;

    /**
     * Null until setPhasesList is called; the getter hands back the same list object, not a copy,
     * so adding to or clearing it changes this case study.
     */
    public ArrayList<CaseStudyPhaseModel> PhasesList;

    public int getCaseStudyTypeId() {
        return CaseStudyTypeId;
    }

    public String getCaseStudyVideo() {
        return CaseStudyVideo;
    }

    public void setCaseStudyVideo(String caseStudyVideo) {
        CaseStudyVideo = caseStudyVideo;
    }

    public void setCaseStudyTypeId(int caseStudyTypeId) {
        CaseStudyTypeId = caseStudyTypeId;
    }

    public int getCaseStudyId() {
        return CaseStudyId;
    }

    public void setCaseStudyId(int caseStudyId) {
        this.CaseStudyId = caseStudyId;
    }

    public int getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(int languageId) {
        this.LanguageId = languageId;
    }

    public int getObjectId() {
        return ObjectId;
    }

    public void setObjectId(int objectId) {
        this.ObjectId = objectId;
    }

    public String getCaseStudyCategoryName() {
        return CaseStudyCategoryName;
    }

    public void setCaseStudyCategoryName(String caseStudyCategoryName) {
        this.CaseStudyCategoryName = caseStudyCategoryName;
    }

    public String getCaseStudyName() {
        return CaseStudyName;
    }

    public void setCaseStudyName(String caseStudyName) {
        this.CaseStudyName = caseStudyName;
    }

    public String getCaseStudyScenario() {
        return CaseStudyScenario;
    }

    public void setCaseStudyScenario(String caseStudyScenario) {
        this.CaseStudyScenario = caseStudyScenario;
    }

    public String getPhaseTitle() {
        return PhaseTitle;
    }

    public void setPhaseTitle(String phaseTitle) {
        this.PhaseTitle = phaseTitle;
    }

    public String getPhasesTitle() {
        return PhasesTitle;
    }

    public void setPhasesTitle(String phasesTitle) {
        this.PhasesTitle = phasesTitle;
    }

    public String getChapterTitle() {
        return ChapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.ChapterTitle = chapterTitle;
    }

    public String getChaptersTitle() {
        return ChaptersTitle;
    }

    public void setChaptersTitle(String chaptersTitle) {
        this.ChaptersTitle = chaptersTitle;
    }

    public int getNoOfQuestions() {
        return NoOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.NoOfQuestions = noOfQuestions;
    }

    public int getCompleted() {
        return Completed;
    }

    public void setCompleted(int completed) {
        this.Completed = completed;
    }

    public int getProgressed() {
        return Progressed;
    }

    public void setProgressed(int progressed) {
        this.Progressed = progressed;
    }

    public ArrayList<CaseStudyPhaseModel> getPhasesList() {
        return PhasesList;
    }

    public void setPhasesList(ArrayList<CaseStudyPhaseModel> phasesList) {
        this.PhasesList = phasesList;
    }

    public String getCaseStudyIOSVideo() {
        return CaseStudyIOSVideo;
    }

    public void setCaseStudyIOSVideo(String caseStudyIOSVideo) {
        CaseStudyIOSVideo = caseStudyIOSVideo;
    }

    @Override
    public int compareTo(Pojo_CaseStudyModel another) {
        // Boxes this type id and compares it with the other's, giving ascending order by type:
        // with this at 2 and another at 5 the result is negative, so this one sorts first. Equal
        // ids give 0, and Collections.sort, being stable, keeps such ties in their input order.
        // Passing null throws NullPointerException at another.getCaseStudyTypeId().
        return Integer.valueOf(getCaseStudyTypeId()).compareTo(another.getCaseStudyTypeId());
    }

    /********************************************************************
     * CaseStudy Phase
     ***********************************************************************/
    public static class CaseStudyPhaseModel implements Serializable {
        /**
         * Phase level, serializable but not parcelable; its fields and ChaptersList travel
         * whenever the enclosing case study is serialized, and ChaptersList is null until set.
         */
        public int PhaseId;

        /**
         * Stored as given; neither this class nor the case study sorts phases by it, so PhasesList
         * keeps whatever order it was built in.
         */
        public int PhaseSeqNo;

        public String PhaseName;

        public String PhaseScenario;

        public String PhaseVideo;

        public String PhaseIOSVideo;

        public ArrayList<CaseStudyChapterModel> ChaptersList;

        public int getPhaseId() {
            return PhaseId;
        }

        public void setPhaseId(int phaseId) {
            this.PhaseId = phaseId;
        }

        public int getPhaseSeqNo() {
            return PhaseSeqNo;
        }

        public void setPhaseSeqNo(int phaseSeqNo) {
            this.PhaseSeqNo = phaseSeqNo;
        }

        public String getPhaseName() {
            return PhaseName;
        }

        public void setPhaseName(String phaseName) {
            this.PhaseName = phaseName;
        }

        public String getPhaseScenario() {
            return PhaseScenario;
        }

        public void setPhaseScenario(String phaseScenario) {
            this.PhaseScenario = phaseScenario;
        }

        public String getPhaseVideo() {
            return PhaseVideo;
        }

        public void setPhaseVideo(String phaseVideo) {
            this.PhaseVideo = phaseVideo;
        }

        public String getPhaseIOSVideo() {
            return PhaseIOSVideo;
        }

        public void setPhaseIOSVideo(String phaseIOSVideo) {
            PhaseIOSVideo = phaseIOSVideo;
        }

        public ArrayList<CaseStudyChapterModel> getChaptersList() {
            return ChaptersList;
        }

        public void setChaptersList(ArrayList<CaseStudyChapterModel> chaptersList) {
            this.ChaptersList = chaptersList;
        }


        /**************************************************
         * CaseStudy Chapter
         ***************************************************/
        public static class CaseStudyChapterModel implements Serializable, Parcelable {
            /**
             * Chapter level, the only parcelable one. Java serialization carries all its fields,
             * but the parcel form below carries only ChapterId, ChapterSeqNo, the four strings and
             * QuestionsList.
             */
            public int ChapterId;


            /**
             * chapterIndex_Phase, PhaseIndex and PhaseName are not written to a Parcel, so a
             * chapter rebuilt through CREATOR has them at 0, 0 and null.
             */
            public int chapterIndex_Phase;
            public int PhaseIndex;


            public String PhaseName;

            public int ChapterSeqNo;

            public String ChapterName;

            public String ChapterScenario;

            public String ChapterVideo;

            public String ChapterIOSVideo;

            /**
             * Written with writeList and read back with readArrayList, so its elements must be
             * something Parcel.writeValue can write; the question class is Serializable and goes
             * that way, taking its hint list with it.
             */
            public ArrayList<CaseStudyQuestionModel> QuestionsList;


            public int getChapterIndex_Phase() {
                return chapterIndex_Phase;
            }

            public void setChapterIndex_Phase(int chapterIndex_Phase) {
                this.chapterIndex_Phase = chapterIndex_Phase;
            }

            public String getPhaseName() {
                return PhaseName;
            }

            public void setPhaseName(String phaseName) {
                PhaseName = phaseName;
            }

            public int getChapterId() {
                return ChapterId;
            }

            public int getPhaseIndex() {
                return PhaseIndex;
            }

            public void setPhaseIndex(int phaseIndex) {
                PhaseIndex = phaseIndex;
            }

            public void setChapterId(int chapterId) {
                this.ChapterId = chapterId;
            }

            public int getChapterSeqNo() {
                return ChapterSeqNo;
            }

            public void setChapterSeqNo(int chapterSeqNo) {
                this.ChapterSeqNo = chapterSeqNo;
            }

            public String getChapterName() {
                return ChapterName;
            }

            /**
             * The parameter shares the field's name, so this. is what makes the assignment reach
             * the field; dropping it would assign the parameter to itself and leave the field
             * unchanged.
             */
            public void setChapterName(String ChapterName) {
                this.ChapterName = ChapterName;
            }

            public String getChapterScenario() {
                return ChapterScenario;
            }

            public void setChapterScenario(String chapterScenario) {
                this.ChapterScenario = chapterScenario;
            }

            public String getChapterVideo() {
                return ChapterVideo;
            }

            public void setChapterVideo(String chapterVideo) {
                this.ChapterVideo = chapterVideo;
            }

            public String getChapterIOSVideo() {
                return ChapterIOSVideo;
            }

            public void setChapterIOSVideo(String chapterIOSVideo) {
                ChapterIOSVideo = chapterIOSVideo;
            }

            public ArrayList<CaseStudyQuestionModel> getQuestionsList() {
                return QuestionsList;
            }

            public void setQuestionsList(ArrayList<CaseStudyQuestionModel> questionsList) {
                QuestionsList = questionsList;
            }

            /*********************************************************************
             * CaseStudyQuestion
             **********************************************************************/
            public static class CaseStudyQuestionModel implements Serializable {
                /**
                 * Question level, serializable only, reached through the chapter's QuestionsList;
                 * RecommendedAnswer and CustomerAnswer below are independent strings that nothing
                 * here compares.
                 */
                public int QuestionId;

                public int QuestionSeqNo;

                public String QuestionText;

                public String RecommendedAnswer;

                public String CustomerAnswer;

                /**
                 * Declared as List rather than ArrayList, so any implementation is accepted, but
                 * serializing the question then needs that implementation and every hint in it to
                 * be Serializable, or a NotSerializableException results.
                 */
                public List<CaseStudyHintModel> HintsList;

                public int getQuestionId() {
                    return QuestionId;
                }

                public void setQuestionId(int questionId) {
                    this.QuestionId = questionId;
                }

                public int getQuestionSeqNo() {
                    return QuestionSeqNo;
                }

                public void setQuestionSeqNo(int questionSeqNo) {
                    this.QuestionSeqNo = questionSeqNo;
                }

                public String getQuestionText() {
                    return QuestionText;
                }

                public void setQuestionText(String questionText) {
                    this.QuestionText = questionText;
                }

                public String getRecommendedAnswer() {
                    return RecommendedAnswer;
                }

                public void setRecommendedAnswer(String recommendedAnswer) {
                    this.RecommendedAnswer = recommendedAnswer;
                }

                public String getCustomerAnswer() {
                    return CustomerAnswer;
                }

                public void setCustomerAnswer(String customerAnswer) {
                    this.CustomerAnswer = customerAnswer;
                }

                public List<CaseStudyHintModel> getHintsList() {
                    return HintsList;
                }

                public void setHintsList(List<CaseStudyHintModel> hintsList) {
                    this.HintsList = hintsList;
                }

                /*************************************************************
                 * CaseStudyHint
                 **************************************************************/
                public static class CaseStudyHintModel implements Serializable {
                    /**
                     * Hint level, the leaf of the tree, with no list below it; nothing here orders
                     * hints by HintSeqNo.
                     */
                    public int HintSeqNo;

                    public String HintText;

                    public int getHintSeqNo() {
                        return HintSeqNo;
                    }

                    public void setHintSeqNo(int hintSeqNo) {
                        this.HintSeqNo = hintSeqNo;
                    }

                    public String getHintText() {
                        return HintText;
                    }

                    public void setHintText(String hintText) {
                        this.HintText = hintText;
                    }
                }
            }

            @Override
            public int describeContents() {
                // Returns 0 because none of the fields written to the parcel is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order is the contract with the Parcel constructor: two ints, then four
                // strings, then the list. Any field added here must be read at the same position
                // there.
                dest.writeInt(ChapterId);
                dest.writeInt(ChapterSeqNo);

                dest.writeString(ChapterName);
                dest.writeString(ChapterScenario);

                dest.writeString(ChapterVideo);
                dest.writeString(ChapterIOSVideo);

                // A null list is written as such and comes back as null from readArrayList.
                dest.writeList(QuestionsList);

            }

            /**
             * Android finds this field by name when unparceling, so it must stay public, static,
             * final and called CREATOR.
             */
            public static final Parcelable.Creator<CaseStudyChapterModel> CREATOR = new Parcelable.Creator<CaseStudyChapterModel>() {
                @Override
                public CaseStudyChapterModel createFromParcel(Parcel source) {
                    return new CaseStudyChapterModel(source);
                }

                @Override
                public CaseStudyChapterModel[] newArray(int size) {
                    return new CaseStudyChapterModel[size];
                }

            };

            /**
             * Needed because declaring the Parcel constructor removes Java's implicit no-argument
             * one; fields stay at 0 and null until set.
             */
            public CaseStudyChapterModel() {

            }

            /**
             * Reads in exactly the write order of writeToParcel. If the two ints were read the
             * other way round, ChapterId and ChapterSeqNo would silently swap, for example 12 and
             * 3 becoming 3 and 12, with no error.
             */
            public CaseStudyChapterModel(Parcel in) {
                ChapterId = in.readInt();
                ChapterSeqNo = in.readInt();

                ChapterName = in.readString();
                ChapterScenario = in.readString();

                ChapterVideo = in.readString();
                ChapterIOSVideo = in.readString();

                // readArrayList returns a raw ArrayList, so this assignment is unchecked and the
                // element type is not verified on reading.
                QuestionsList = in.readArrayList(null);
            }
        }

    }


}
