/*
 * Takes the view only as a constructor parameter; nothing is stored.
 */
package com.norrono.smarthome.scene.addaction

class AddActionPresenter(mView: AddActionContract.View) : AddActionContract.Presenter
