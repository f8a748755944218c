/*
 * Read-only model of a picture book's lrc data, nested from book to pages to sections to timed
 * words. Each page carries audio and image entries, each tagged with a page_number, plus sentence
 * sections with text, a translation and per-word cues. Getters return the stored fields unchanged;
 * nothing here assigns them, so any list stays null unless filled from outside.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.util.List;

/**
 * The lrc file of a downloaded picture book: its pages (audio, images, timed sentences) and its
 * word list. File names in it are resolved against the unzipped book by the readers.
 */
public class ZHLLrcEntity {
    private List<PagesBean> pages;
    private List<ZHLWordListEntity> words;

    public List<PagesBean> getPages() {
        return pages;
    }

    public List<ZHLWordListEntity> getWords() {
        return words;
    }

    public static class PagesBean {
        private List<AudioListBean> audio_list;
        private List<ImageResourceBean> image_resource;
        private List<SectionsBean> sections;

        public List<AudioListBean> getAudio_list() {
            return audio_list;
        }

        public List<ImageResourceBean> getImage_resource() {
            return image_resource;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        /**
         * Each audio entry carries its own page_number next to its file name, rather than relying
         * on its position in the list.
         */
        public static class AudioListBean {
            private String audio_url;
            private int page_number;

            public String getAudio_url() {
                return audio_url;
            }

            public int getPage_number() {
                return page_number;
            }
        }

        public static class ImageResourceBean {
            private String image_url;
            private int page_number;

            public String getImage_url() {
                return image_url;
            }

            public int getPage_number() {
                return page_number;
            }
        }

        /**
         * A section holds one sentence: its text, its translate string and the list of word cues
         * inside it.
         */
        public static class SectionsBean {
            private String text;
            private String translate;
            private List<WordsBean> words;

            public String getText() {
                return text;
            }

            public String getTranslate() {
                return translate;
            }

            public List<WordsBean> getWords() {
                return words;
            }

            public static class WordsBean {
                /**
                 * Each word cue also names a page_number of its own, separate from the page that
                 * holds the section.
                 */
                private int page_number;
                /**
                 * The cue start and end are strings, not numbers, so callers must parse them
                 * before comparing or subtracting them.
                 */
                private String cue_start_ms;
                private String cue_end_ms;

                public int getPage_number() {
                    return page_number;
                }

                public String getCue_start_ms() {
                    return cue_start_ms;
                }

                public String getCue_end_ms() {
                    return cue_end_ms;
                }
            }
        }
    }
}
