package com.linecorp.abc.z.types
