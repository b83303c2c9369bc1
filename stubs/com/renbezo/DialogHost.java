package com.renbezo;

/** Stand-in for the offer wall SDK's dialog owner: a type only (the DialogDismissListeners' owner). */
final class DialogHost {
}
