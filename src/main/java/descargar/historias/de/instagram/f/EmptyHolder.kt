package descargar.historias.de.instagram.f

/**
 * Class with no members.
 */
class EmptyHolder
