package com.bean;

/** A book on a ranking or bookshelf list. */
public class Book {
}
