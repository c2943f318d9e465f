/*
 * Declares an empty class with no members, state or behavior.
 */
package descargar.historias.de.instagram.events

class EmptyHolder
