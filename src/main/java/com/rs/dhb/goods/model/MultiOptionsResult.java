package com.rs.dhb.goods.model;

import java.util.List;

/**
 * A goods item's option groups (规格) and the options of each, as the detail screens offer them.
 */
public class MultiOptionsResult {

    /**
     * One option group: name is the group's name and options are its choices.
     */
    public static class MultiData {
        private String name;
        private List<MultiOptions> options;

        public String getName() {
            return name;
        }

        public List<MultiOptions> getOptions() {
            return options;
        }
    }

    /**
     * One option of a group; choise marks the chosen one, canNotChoise one that no priced option
     * row goes with the other group's choice.
     */
    public static class MultiOptions {
        private String options_id;
        private String options_name;
        private boolean choise;
        private boolean canNotChoise;

        public String getOptions_id() {
            return options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public boolean isChoise() {
            return choise;
        }

        /**
         * The setters let screens move the choice between options. Nothing here keeps a single
         * option of a group chosen, so the caller must clear the previous one itself.
         */
        public void setChoise(boolean choise) {
            this.choise = choise;
        }

        public boolean isCanNotChoise() {
            return canNotChoise;
        }

        public void setCanNotChoise(boolean canNotChoise) {
            this.canNotChoise = canNotChoise;
        }
    }
}
