package descargar.historias.de.instagram

/** `ViewIds` is R.id under another name. */
typealias ViewIds = R.id
