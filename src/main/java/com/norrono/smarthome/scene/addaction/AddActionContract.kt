/*
 * Declares the empty view and presenter roles for the add-action screen.
 */
package com.norrono.smarthome.scene.addaction

class AddActionContract{

    interface View{

    }


    interface Presenter{

    }
}
