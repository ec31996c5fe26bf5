// Stand-in for the GalleryFinal library (not served by any registry): options of a gallery pick.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;

public class FunctionConfig {

    int mutiSelectMaxSize;
    ArrayList<String> selected;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
        selected = builder.selected;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;
        private ArrayList<String> selected;

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
