package app.service

/** The app's general REST service that NetworkModule builds; no screen in this tree calls it yet. */
interface NetworkService
