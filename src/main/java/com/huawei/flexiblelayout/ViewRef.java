/*
 * Holds a View that can be set only through ViewRefBuilder, because the constructor is private,
 * and it cannot be changed after build.
 */
package com.huawei.flexiblelayout;

import android.view.View;

public class ViewRef {

    private View view;


    private ViewRef(){

    }

    public View getView() {
        return view;
    }

    public static class ViewRefBuilder {

        private View view;

        public ViewRefBuilder(View view){
            this.view = view;
        }

        /**
         * Each call returns a new ViewRef holding the builder's view.
         */
        public ViewRef build(){
            ViewRef ref = new ViewRef();
            ref.view = this.view;
            return ref;
        }

    }

}
