package com.bralador.pqbos.topanimation;

/**
 * Window of the animations of a document; the document only keeps a reference to it.
 */
public class TopAnimationWindow
{
}
