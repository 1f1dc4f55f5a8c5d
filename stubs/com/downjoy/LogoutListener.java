package com.downjoy;

/** Stand-in for the Downjoy SDK's logout listener type (see Downjoy). */
public interface LogoutListener {
}
