/*
 * Supplies fixed card and collection objects built entirely from literals in the code. A built-in
 * array of prepared cards backs a random single-card pick. Collection requests go through a
 * per-instance table: the first request for an id builds a placeholder collection, stores it, and
 * re-enters the lookup through the view host, and every later request for that id is answered
 * straight from the table. The two parts share no state; the card array never changes after
 * construction, and the table only ever gains entries.
 */
package com.linecorp.abc.vvid_view.cardlist

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataImage
import com.linecorp.abc.vvid_view.model.VCachable
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.model.VMRaw
import com.linecorp.abc.vvid_view.model.VMRawCard
import com.linecorp.abc.vvid_view.model.VMRawCollection
import com.linecorp.abc.z.ZFunc
import java.util.Hashtable

/**
 * Both fields are instance members, so two instances each build their own 36 card objects and keep
 * separate collection tables. A collection cached by one instance is never seen by another.
 * Nothing here synchronizes calls beyond the per-call locking that Hashtable itself provides.
 */
class DummyDataPool {

    /**
     * Holds 36 entries, each a VMDataCard around a VCachable around a VMRawCard, with distinct
     * ids. They fall into five contiguous collectionId groups of 1, 11, 8, 10 and 6 cards. Within
     * each group the number values are distinct, but they repeat across groups (9 occurs three
     * times), so number alone does not identify a card. Fifteen entries are Touch and 21 are
     * Image. All use tier 1, hasAudio false and empty hashTags, and each gets its own
     * VMBundleCardContentsDataImage whatever its type. Arguments are passed by name, so their
     * order inside an entry does not matter.
     */
    private val cards = arrayOf(
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "5c173af4-28d1-4021-a163-d3396e53269a",
                number = 6,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "0e8f65f7-c842-4cd9-b0e2-82b16ed12e13",
                cardName = "Surf's up Snoopy Coloring Card Ⅱ",
                contentImageUrl = "https://cdn.example/0hUGnH8psoCmhTMSN9xwZ1PwR2EwArHx9gMBIRUTNzSl1_ABo6PF9GEiZjUVhiBB83PUsWXnJjSFwrVURuaQAXDHdmU1t9BBo9aFJHS3djBAwsAEk_",
                frameImageUrl = "https://cdn.example/0h6ovTtrEbaUBLLUBV3xsWFxxqcCgzA3xIKA5yeStvKSUzGXwVJEokOmp-ZXN6GCpDJVd2J24sK3IxT3oeIEh0ID55NHNlT3kWc0MhY29_ZyQ0HCoW",
                backsideImageUrl = "https://cdn.example/0hu6P7lRrSKhltTgMM-XlVTjoJM3EVYD8RDm0xIA0ManoQdmtJVHtiY0FLdSFcezlOUzRteU1PaHsUfT8aAX1tL0AdISpDdmhGVCttOkkcJH0Sf2lO",
                thumbImageUrl = "https://cdn.example/0h8T1VR-blZ3sML05umBkYLFtofhN0AXJzbwx8QmxtJ0p2HCR6NU57AS8rPE09GncuMFV7HSl_JUtzSnV-Mk0rTnkqMEgiGygvOE4hWCh9aR9zHiQt",
                contents = VMBundleCardContentsDataImage(),
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "da7a864d-4aa2-42a0-9f1f-457cd9bcecdc",
                number = 19,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Daikanma",
                contentImageUrl = "https://cdn.example/0hFx2vajwQGVcPDzBnUyNmAFhIAD93IQxfbCwCbm9NWWcgalcHO2heLX0OF24-Ol5WZ3UFZitdWzB3OQwHNW8FOXgLRWQhP1kFMGtXdCtdT2UkNllS",
                frameImageUrl = "https://cdn.example/0hUYx1pNapCnZFSCNGGWR1IRIPEx49Zh9-JmsRTyUKShFseR5wcCtMDGRPUhV0fU0mLTIWEjJISEQ8fxh0en1NQDdLVkVrfE4ocCZAVWEaXERucUpz",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h2NChD7ASbWF-EURRIjwSNihWdAkGP3hpHTJ2WB5TLQMDIyxlQXckG1sROwJPJCI_RWsrAl8WL1NUIS83QCByV1lBYFJQIXkwRXJnBgkZMVdaJno",
                thumbImageUrl = "https://cdn.example/0hiFkDSKb3NmlWPR9ZChFJPgF6LwEuEyNhNR4tUDZ_dl58XXdvOV98E3U5aw1nCHE9b0cqWCA0dFp5XnY6ag9wWHM5O1p4WXA6Y1p6SnJvYFt9BHZs",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "ff0bc996-897d-4987-8765-609d13ca4113",
                number = 5,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Nari King",
                contentImageUrl = "https://cdn.example/0hhViYoHbKN3lUIB5JCABILgNnLhEsDiJxNwMsQDRidx0tGScsOkB6AyQpPEFlFXkmaFpwHSEodR0sGHIoaRV8SyF0aUp6RXYvbENwWnByYUt_GXcp",
                frameImageUrl = "https://cdn.example/0hahlDPCjmPkdRPRd3DRxBEAZ6Jy8pEytPMh4lfjF_fiV_XSkWP1NwPXI1NX5gCCkXPkd4KXI6fH99DS1CbFNzJn04Y3R_BCoSbVlzZHVvaHV6BH4W",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h5MMT7Nx5amJwLUNSLAwVNSdqcwoIA39qEw5xWxBvKlpUSCpjTU8lGAUqY1RBGCw8HFcsAVB6KFFVSS0zSk92VwB_NFFeT38xSUkkQVR_PFBbFCoz",
                thumbImageUrl = "https://cdn.example/0hUV3ak59GCnkOGCNJUjl1LllfExF2Nh9xbTsRQG5aSh4jKEV6OypAA34YABk_LR8uYmJMSn4QSEkmIR8vYC5DHSMbBEogKRktM39AWipKXEslIUoo",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "9636332f-7f13-44ad-babb-bb8acd7a7659",
                number = 15,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Oinori Shinpu",
                contentImageUrl = "https://cdn.example/0hvf2dLZaeKUkPHQB5UzBWHlhaMCF3MzxBbD4ycG9faXl2fT5NOnthM3oUf3g-KG4WZmdvJihKayt2eD1PYHpiLH4ZdXohLW4bO3tjaitPf3skJGlP",
                frameImageUrl = "https://cdn.example/0hPKi7JLtcD2RUTiZUCGNwMwIJFgwsYBpsN20UXTQMT1FweUBiPHsTHiRMVQFlexg6YDRJUSVITVF4LkAzbStFBndHBFd6LkkxaC8FAyNGU1JweRg",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hZS2lNtaNBXwPFSxMUzt6K1hSHBR3OxB0bDYeRW9XRUwhJkQuNnUeBilFCU4-IBYuMm9DHX1GR0RyJhYiM3AYHnpAU08hIUsiMXdDXytHU04kLEUi",
                thumbImageUrl = "https://cdn.example/0hw9DxjqOlKBZ5AQEmJSxXQS5GMX4BLz0eGiIzLxlDaHFXNWZFRzAybFtVInJING1ITHs0cA4CaicAM2wVF2Q3dFlWIiVXNGdCR2FnNV1TfiRSOGgQ",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "fcc525c5-f7dc-4b64-890c-257bd2cf1c42",
                number = 13,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Obatyama",
                contentImageUrl = "https://cdn.example/0hFZdClDipGXVZOjBFBRRmIg59AB0hFAx9OhkCTDl4WRB2WF4hYw5XD346TkZoD1l3bUAGRn85WxFxWFkgNghfECk6E0Z3Aw4hZVxRVn1oT0dyA1kr",
                frameImageUrl = "https://cdn.example/0hjnK-VpLRNUF2VBxxKnpKFiETLCkOeiBJFXcueBYWdSMJZ3YXQmAvO1VXOSJHYSJHSi5zLwZQd3BZbHcQHjUpJ1VUOHJYMXcUSjZ8YlIGY3NdbXUf",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hHRrIO9VwF31PMD5NEx5oKhh3DhU3HgJ1LBMMRC9yV09lV1gpJ1NfB2k1HBh-BQcud0oIH2g3VURmUAUidQUMHGlnHU5hBQAucV5cXmtiQU9kCVcj",
                thumbImageUrl = "https://cdn.example/0hver8g2CfKUpPQQB6E29WHRgGMCI3bzxCLGIycy8DaXkyc2tOI3I2MD9AJHx-dDscdzs1fmJHa39rdGZPdHNmLjpAJXlhcTkcciVlaWsTf3hkeGkU",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "e4f84a69-b3cd-4f9b-9f75-4cf02271b1e6",
                number = 8,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Jyujika Angel",
                contentImageUrl = "https://cdn.example/0hn0VwXCz-MR9rDhgvNy5OSDxJKHcTICQXCC0qJgtMcS1CP3ZMBW8qZUdZbSZaO39KVXR2fk4Ncy5EanZNAj96fBxaOixFPnVJUm55PE9cZy1AN3FP",
                frameImageUrl = "https://cdn.example/0haNJq1ohKPmF3CBdRKyhBNiBPJwkPJitpFCslWBdKflBebS0_Q2x4GwcBNwJGPXlgHnIiAAUPfFNSOHhnGW51UFoANFJZMSk1S292QlNaaFNcMX4x",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h_LZOQl4hAGNnNilTOxZ_NDBxGQsfGBVrBBUbWgd0QFQdARVhXgRJGRU_W1pWAxA8C0xHBhJkQlIeBBRnW1EfV0BmX1BJVBUwXlJNQENkVlFMD0Az",
                thumbImageUrl = "https://cdn.example/0hRLQPZHxsDWNsKSRTMAZyNDtuFAsUBxhrDwoWWgxrTQARGh8xUEpAGRp8WwZdHEk0B1NKVUwoT1sRHUozAxsQAU0pV1BCTB0xWEZGQEh7W1FHEE08",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "ccc4a881-ff27-49be-8a9b-c6e9b2609c7c",
                number = 2,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Hanasaka Sennin",
                contentImageUrl = "https://cdn.example/0huly6sHl5KkNETwNzGG1VFBMIMys8YT9LJ2wxeiQNanQ9eDgTeS83OWRMfSd1ejoWKzU2JDJIaHVufWkQcS5ndTQYc3Bqd2UdfypnYGAdfHFvdmoR",
                frameImageUrl = "https://cdn.example/0hEsVbblBVGlxrGzNsNzllCzxcAzQTNQ9UCDgBZQtZWjxAfw0OAi9RJk0ZFG5aLg1YVWEGbkZLWDxDf1ldUHtTaBpPEG9FIggNX35Tf09JTG5AIloO",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hDCT17rddG2xpSDJcNWpkOz4PAgQRZg5kCmsAVQkKW1oWL188VX5QFkkfR15YfQ5vXTIHWkpKWVtDKlhuUSxVA0xOQV9HcF4yXStcT00aTV5CcVs-",
                thumbImageUrl = "https://cdn.example/0htYMoszPzK3ZwFgJGLDRUISdRMh4IOD5-EzUwTxBUa0NdJ2xyG3EwDAcTd0BBI2kgRWw3QFEWaUFec2p0T3Y0FwIUIUVeImQpTXZgVVREfURbL2sk",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "ea0f462e-3073-45f3-8ed3-b943ceb2a7d7",
                number = 12,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Kosuke Seven",
                contentImageUrl = "https://cdn.example/0hszHMEcu8LFV1NAVlKRpTAiJzNT0NGjldFhc3bBV2bGBQBjsFGlVgL1YzJzFEAW0DTk4wZAVhbmNbAGILGwI3NlY0dGZbBGsHQVNrdlFmemdeDWwL",
                frameImageUrl = "https://cdn.example/0htWiQ2jW2K3hUKAJICAZULwNvMhAsBj5wNwswQTRqaxouSGsoOEZnAnZ4IRtlHWguP1JtGnEraUx6TGgmaEllH3UvdUt6EDsrYEliW3B6fUp_EWsm",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hhUKiun_-N3p2EB5KKj9ILSFXLhIOPiJyFTMsQxZSd0paJ3YuTCF9AFYRbE9HJXUpTGpxH1tEdUhSInV4Q38rG1BEbElYKSAuSnZ8WVJCYUhdKXcl",
                thumbImageUrl = "https://cdn.example/0hQlUqnUSyDkNoCCdzNCZxFD9PFysQJhtLCysVeghKTnpFMUAdBmcTOUgOVSNZPUtGBHJJIUkATHYRPx1CBG5GJ0QLUnBGOEoVUWdFYExaWHFDMU4d",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "5ee4cafc-f0ac-43e5-82e2-401d668756a3",
                number = 10,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Majin Dojikyura",
                contentImageUrl = "https://cdn.example/0ha2eUx2wcPh1YLBctBANBSg9rJ3UgAisVOw8lJDhufn1xTnAYZhpwZy8oZStpGXgeY1Z5fHskfCR2S39MY0xzeioqYS52FH5MZ0t2Pnx-aC9zFX5C",
                frameImageUrl = "https://cdn.example/0h5zWeWo5zalVqHENlNjMVAj1bcz0SMn9dCT9xbApeKjIULiULV3gnL04fZGBbKSkKAmZ2MUkbKGVFfH0LBH92MhtLPGZELCoHVXkidk5OPGdBJSoK",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hFSbnYuF4GXxfFzBMAzhmKwhQABQnOQx0PDQCRT9VWR52JFooYCQFBn8VQhtuIlkvMW1eE30XW0kgdFp-NHgEE3lHRU9xcgwpZ3ZVX3tFT050Llkj",
                thumbImageUrl = "https://cdn.example/0hrowfZxveLUBKHwRwFjBSFx1YNCgyMThIKTw2eSpdbSUwLzpBd3g1Om0aJnB7KjkXcGUydWoabyJjJ2kedylidD1KI3NkLj0Sc31qY25Ne3JhJm0f",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "d7f8b92d-e828-4420-b209-72947904ca04",
                number = 9,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Ninniku Mansuke",
                contentImageUrl = "https://cdn.example/0hi6-GmKHpNhkQPh8pTB5JTkd5L3FoECMRcx0tIHB8dn5pDSUfKlAqYzZqPCEhC3MdLUQpfDFtdC87WnFHfgh4fWA6aSo-CXFKL1F4OjRsYCs7B3ZJ",
                frameImageUrl = "https://cdn.example/0hfr5-Sg79OV0IVBBtVHRGCl8TIDVweixVa3ciZGgWeWRxYXleNGBzJ39SN2Q5YSwOYy4laygDe28sN3tZYTVxOCtVNG4mYS4ONjp2fiwGb28jbXkN",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hgbEE0mrVOE14PBF9JBxHGi97ISUAEi1FGx8jdBh-eHUFW30dR110NwpvYXxJCX4aEEYkKAppen5cBStPRA4iLQ9vYH5WCSsYQV9yblxubn9TBXgd",
                thumbImageUrl = "https://cdn.example/0hkc5oQLpJNEwIFh18VDZLG19RLSRwOCFEazUvdWhUdHQlJyMeYXB9NitEa3s5IyYdYWwrfn8edi4iIndOM3IvInoSaH8mJnAaMXZybyxEYn4jL3Qc",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "4b989bdb-fb56-4a85-a6b4-58d3e542d59c",
                number = 16,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Danma Zange",
                contentImageUrl = "https://cdn.example/0hHOZF_LgiF2BnPz5QOxJoNzB4DggfEQJoBBwMWQd9VwJCWwU2XAxRGkRsSQVWCgQ1WkUIBUE-VQUaC1A0D15ZAxE3GlNJWgUyWl9bQ0NtQVJMBldm",
                frameImageUrl = "https://cdn.example/0hwXW9ZxkgKHdqQAFHNm1XID0HMR8Sbj1_CWMzTgoCaEFFc20hVXJuDUkQdBdbdT0iXzo3Q01FakZEIzokAyU1FUwUIUREcDghVyRlVE4SfkVBeWhx",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hAsYCNdTuHlxkOjdsOBdhCzN9BzQcFAtUBxkFZQR4Xj8cDVANDV8EJkg4R29VD1tfCEBZOUloXDkcDQ5ZDAlQMkg4FW9KDl0IXVtUf0BoSG5PA15a",
                thumbImageUrl = "https://cdn.example/0hCANgQshSHG5zHjVeLzNjOSRZBQYLMAlmED0HVxNcXAkOLg4wHX1QFFUcF1ZCK1o-HWQDC1JNXlsNJwkwSy9TDgFJSl1dLlo4SHFUTVdMSlxYJ1xo",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "fb4e3b69-96e3-479e-a8f3-aefa2317ae22",
                number = 7,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "0a85c34a-9ea3-48d5-95d1-70687fddd3b9",
                cardName = "Marubi",
                contentImageUrl = "https://cdn.example/0h-tu2Bmi0cltIS1trFGoNDB8MazMwZWdTK2hpYigJMj9hcjUMfXg5IWlPfGJ5fjwFITFtamkbMG1jcmYJIHlpNGobJGhmemUJci0-eGwZJGljcjIK",
                frameImageUrl = "https://cdn.example/0hTz53FxIDC1UISiJlVGp0Al8NEj1wZB5da2kQbGgIS2cnfUwBYHhMLyhOV2Y5f00BZzBNZCwZSWR2fh8HZC8TNCsYVGYmL0sKPChHdiwYXWcjc0sF",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hhX10H-USN3cMSR5HUGhIIFsOLh90ZyJ_b2osTmwLdxR2enV0NChxDStNbxM9fCVxNDMrESoZdUVyeHF1OH15FCgZPUQifSMoMCp7VCgbYUUncHcm",
                thumbImageUrl = "https://cdn.example/0hzBy8wZ3jJW1EQQxdGGFaOhMGPAU8bzBlJ2I-VCQDZVVocWVpe3JpF2QUeAp1dDU-LztjX2FIZ1RtdWc4eC9iWWcULF5qdDc7fCNpTmATc19veGU9",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "d0bf3b88-f756-4d9e-91da-a8bf913234bd",
                number = 9,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Slide Card\u00a0IV",
                contentImageUrl = "https://cdn.example/0hWZ3HKfdHCHUOMSEoPM93Ill2ER12Hx19bRITTG5zSEcmURwmMwJADyw0X0w_BB0nZUtOEitlShYlBB8gYAQUFX5hA0YgUxwkMl9AVipjUEIkBkcr",
                frameImageUrl = "https://cdn.example/0htoT3XPOVK0BpSgIdW7RUFz8NMigRZD5ICmkweQkIayNHKjhDXS5lOh5LcHdYfzxBVDA3JhtDaXgQf24TVixldR5Lc3NHL2sRUishJx5McndDcmQ",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hnrQGLgEiMV1sPhgAXsBOCjt5KDUUECRVDx0qZAx8cT9GWnQCVgt_J005aThdCyJbB0QuP0E3c25GXXJfBQosPRk_PG5CCiYCVFh9fkhsaWpGCX4D",
                thumbImageUrl = "https://cdn.example/0h5uggmw3LalpaHkMHaOAVDQ1ZczIiMH9SOT1xYzpcKm9-LSwMYiskIH4eMWprKyVcNWR1by8YKGxzKn5YYXEsOysZYWl0eywMZX0keX5MMm1wKSUE",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "298b8846-a321-4816-ae6a-f3bdc2357b45",
                number = 6,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Slide Card\u00a0I",
                contentImageUrl = "https://cdn.example/0hwGvxw4zWKGhLAQE1efFXPxxGMQAzLz1gKCIzUStDaA9iOWk7IDNmEjoEdQx6NDhsIntvWmgCal82MWY2IzBkD21RIltlOWc8cWNnS29TcF9hNmc4",
                frameImageUrl = "https://cdn.example/0h8ydoScB7Z1ZZFk4La-YYAQ5Rfj4hOHJeOjV8bzlUJzVzL3cJMCQoLHsUbDRoI3MCbGwhYnQQJTInLihSN3YsM39DamV3L3IHYHkvdX1EP2FzISgG",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0ht6-Em14_KxkQPAJEIsxUTkd7MnFoEj4Rcx8wIHB-ayk1C2lJLV02Y2A0ICwhCT5Ie0ZteGI9aXxpWG1GJV1jKmA9dio-CTlNJFlnOjRucy46C2RJ",
                thumbImageUrl = "https://cdn.example/0hCxlHA1evHFdRMTUKY85jAAZ2BT8pHwlfMhIHbjFzXGQrAVoDP1UGLSQxRzJgBFkGOUtbYiQ3Xmd8UQ5VOVAGZXBlQ2R_VFsGal5bdHVjRGB7BlMI",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "f7ba2575-46e7-43a1-b48a-1ba6f72e4580",
                number = 11,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Slide Card\u00a0VI",
                contentImageUrl = "https://cdn.example/0h56HJ_cbpahl1M0NER80VTiJ0c3ENHX8RFhBxIBVxKi9dBSlNSFcjY1A0MyhEBn4dHUktd1BnKHwLV38aTAB3eFFjMipbUX1LTFclOlFhMi5fBCVH",
                frameImageUrl = "https://cdn.example/0h4UgxUbZNa3paAUInaP8ULQ1GchIiL35yOSJwQzpDKx12MSUkMWQiACxSYh5rNCx-ZnssTHhTKR5wN394ZGVzTCtUNEl0MSwvZG4kWX5TM01wNiQk",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hJhjg6M17FUdXHjwaZeBqEAFZDC8vMABPND0OfjdcVSR4flsQY34KPSVMQyNmK1oWO2QJdXYfV3ByJwAYa31TIXQWSnR5JgITYn8fICAYTHB9Jlo",
                thumbImageUrl = "https://cdn.example/0hHUZnDRZ0F3pnFz4nVeloLTBQDhIfOQJyBDQMQwdVV0JJI1V4CSQPAEoWSRpWIgJ8Um1RFEsTVU9KJ1R4C3IKGBJESElJL1AsXXNQWUNFT01NIFgk",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "01ff6a3c-643e-45f9-9e5c-89539594b68d",
                number = 1,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Rub Card\u00a0I",
                contentImageUrl = "https://cdn.example/0hZyfezo_LBVZbHCwLae56AQxbHD4jMhBeOD8ebzteRWZ0LkMDMC4fLCsVXTVqKUEEN2YZOCwaR25we0JUYnIYN3lMCWV1LRYDYHxIdX9OXWFxK0oE",
                frameImageUrl = "https://cdn.example/0hgSU610MOOHxoTxEhWr1HKz8IIRQQYS10C2wjRQgNeBhBeX8vA3ogBkUfNE1ZenotUzUnSR5PekRMf3gsBn11Hx4cY09Gd3opUi50X0wdYEtCeHcu",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hAyuBleI9HlZIOzcLeslhAR98Bz4wFQteKxgFbyh5Xm9nW1ABfQhRLGRrQ255DlpTcEECMm9oXGBhCg4IcFgGMG5pRWVmAgsHcVtUdWxpRmFiDFEE",
                thumbImageUrl = "https://cdn.example/0h_dyNVXLQAEtENykWdsV_HBNwGSM8GRVDJxQbciR1QHJvDkQULAJMMWY3W3J1AkdOe01GLGQ_QnpgBBMYK1FPLjZiDHhqV0YbelROaGBlWHxuAE8Z",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "e71acec6-9cd0-4277-a81a-d20b893aac0e",
                number = 2,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Rub Card\u00a0II",
                contentImageUrl = "https://cdn.example/0h8fQ32faeZ0lsSk4UXrsYHjsNfiEUZHJBD2l8cAwIJ31CLXRKUX8oMxkeO3tdfycfUjB7J0FIJX8ULyJIUS4rLxtCa3pCe3McVSwoakgYP35GfSgY",
                frameImageUrl = "https://cdn.example/0hkO7H8lhmNGAKMR09OMBLN112LQhyHyFoaRIvWWpzdFNzU3oxPl4sGiZlaAU7BHE_NksrAn85dlIiVCZjNwJzVi4xaFMkCXc2P1R-Qy5jbFcgBnsx",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hkmxi_qJoNEJFEB0fd-JLFRJXLSo9PiFKJjMveyVSdHo_cCcUcSV8ODMUaCF0JSYdfWorLTQVdnJhKCBHKyUrLGATPXFrKCQTcHB9YWFCbHVvJ3sQ",
                thumbImageUrl = "https://cdn.example/0hMWeCMFZ9EnhYOjslasttLw99CxAgFAdwOxkJQTh4Uk5xAwV6N1QOAnQ8G05pD1cqN0BVTX1qUB0iWlUpZ18NTH9oSkt2XlQuYlhfW3xoSk9yDV0p",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "85fda66b-6bec-4895-b46f-9aa91e8d681f",
                number = 10,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Slide Card\u00a0V",
                contentImageUrl = "https://cdn.example/0huJWxngPGKmVqAQM4WP9VMjxGMw0SLz9tCSIxXApDagVDY2VnVW9kHxwHclVbNGkzUXttCkYGaFUVZGs2X2JlUEkHdVZENToxVGAgAh0Hc1JAOWU",
                frameImageUrl = "https://cdn.example/0hDQ0io8EAG34NEDIjP-5kKVtXAhZ1Pg52bjMAR21SW0khIV0tNX9TBC8QQkw8JQ8qMGoHGCwTWUonJFV_MndXGCwQEE0jIFghMHYRGXoWQkknKFQ",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h_tSqO7SBAFtuCCkGXPZ_DDlPGTMWJhVTDSsbYg5KQGIWOhUKVDxLIR9cXGJfPRIJBXJHOU8KQjwTOENdV21INU0LDmhAOBMJU29KeEpaWGxEP08F",
                thumbImageUrl = "https://cdn.example/0hYuZvOkFLBlpnDy8HVfF5DTJIHzIfIRNSBCwdYwdNRmIaORIPWTkaIBYKWWNWOkZYC3VAaEdaRDlNaBNcDmtNa0sIDWlJNhULWixIbkQIX21CNw",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "7f25852a-665f-499c-9840-a9fa1fc06678",
                number = 4,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Rub Card\u00a0IV",
                contentImageUrl = "https://cdn.example/0hy1b2FIItJh5fSw9DbbpZSQgMP3YnZTMWPGg9Jz8JZn4hcjJIai5rZHpDL31ufmQfNjFgLX1JZCxzeTNLay1rKnhPfC1xf2hBaiphPXsZfil1fGlP",
                frameImageUrl = "https://cdn.example/0haMhYE9UqPmJVIBc_Z9BBNQJnJwotDitqNgMlWzViflsvRy1nYRVyGCAiaQFkFXkxOlohBSIhfFR9Ry08aRUkA3Z1NVF7GSszbE9zQXFyZlV_F3Ey",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h_kchaL_SAEReESkZbOB_EwlWGSwmPxVMPTIbfT5TQH1wdkUaNnEcPnwSXnZvJEcRNmtGJXJEQnMndU9GanIdKikRW3dwJBASYnZIZ3pDWHN0Jk8V",
                thumbImageUrl = "https://cdn.example/0hz_91XirFJXAESAwtNrhaJ1MPPBh8ZjB4Z2s-SWQKZRMhKzAiPXs-CnEaLxM1fWd2bzI6RidMZ0crf2skOn49RXZKfkMqLTEkMSdsUyAafUcuf2og",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "7ec48bad-1e58-4d75-b635-9b51a6c89c6e",
                number = 7,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("286d5848-21b9-4aeb-b37a-1f1cb70acc8c"),
                collectionId = "fb85971b-071c-447e-8de4-3f4e0ef284c6",
                cardName = "Slide Card\u00a0II",
                contentImageUrl = "https://cdn.example/0hEKPlht6ZGmRtFTM5X-plMzpSAwwVOw9sDjYBXQ1XWgAQJlpgVXYGHk0SFFFcIAg0Um9cBUEcWFNEdQ4xWHFVABwXE1dDdw02VHBRR0lHQlNHIlU7",
                frameImageUrl = "https://cdn.example/0h-lBdaKjEckN_HVseTeINFChaaysHM2dLHD5peh9fMnNSKzMRR3toOVgbKXtOKDJAFGdudllKMCBQLmAQR305Jg8VKHBReDwcQHw0YFtPKnRVKj0c",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hf-AIh0gSOQJ8MBBfTs9GVSt3IGoEHiwKHxMiOxxyeTZXBCoEQwQheFgyb2FNBStQFUp_Z1owezFZBCkAElB3NglkMDFSBHZcRVRwIVhiYTVWB3Zd",
                thumbImageUrl = "https://cdn.example/0hp8vljQC_LxdLFQZKeepQQBxSNn8zOzofKDY0LitXbyMzcW5JfnM0bWwRJSJ6IG9HJ28weG9FbS9kdW1HdHJicWsVciRlcGhGcHtgNG9HdyBhImBI",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "92ff1ccb-a419-48b9-b528-5d10101edb98",
                number = 4,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Onigashima",
                contentImageUrl = "https://cdn.example/0h1Pr7FeUgbn9PTkcifbsRKBgJdxc3YHt3LG11Ri8MLktiKi15ICEpBTlIYkZ-eywodTRyTGlILBsyf3x-dHh2H2gdY0xhKyotcyonXGscNkhleSEq",
                frameImageUrl = "https://cdn.example/0hk6DYTKwwNBl5IB1ES9RLTi5nLXEBDiERGgMvIBlidHxSFHMdF0F5Y1p0Pi5IFXFMR1pzdlQhdnlcGXMcFhJ7K1wjPSpXRSFHQUB8Ol1ybC5TF3tN",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hVKF_C1RKCWR7JiA5Seh2MyxhEAwDCBxsGAUSXRtkSV1eEE0zQkNAHld1AlFKE0czRFxPC1snS1dVEhtlFUdPVQpyU1dVQxkyR0FGR190UVNREUc6",
                thumbImageUrl = "https://cdn.example/0h4NOXzR5Qa2FyIUI8QNUUNiVmcgkKD35pEQJwWBJjK1daFHg_TRB2G1NyZwJDFCs0Slt0UgQiKVZXEiUyShQnAFJzNVJcQ3gwR04nQlZzM1ZYFiQ1",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "ba87d6e6-e2d0-46c3-b18c-1768f44fac1e",
                number = 7,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Ojama Ou",
                contentImageUrl = "https://cdn.example/0hkxODiRgwNFdyPR0KQM1LACV6LT8KEyFfER4vbhJ_dDBeWnVUGgl8LQNpaWNDCCdRT0dyNwA7dmFZWiEHTFksNQI-OGRcBXUBT1N7dFZvbGBYCnsH",
                frameImageUrl = "https://cdn.example/0hBKjBUzSVHWRXOzQ5ZctiMwB8BAwvFQhsNBgGXTd5XVJ-WV4wbFRVHnFvRQFmDgoyPEEBUSJuX1MqAgk7aApVCyBuSld5AgoxaFtUR3NpRVN9DFI0",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hKE2mr7yRFGoPFD03PdxrPVhTDQJ3OgFibDcPU29WVF1wcQZuOnYLECoVGV0-IQZuNm4IXHpHVl1xc1U-NCAMBSsVSlkhIQM5MHVfSStGTF0lI1pr",
                thumbImageUrl = "https://cdn.example/0h4QyctnU-a35EGkIjdtIUKRNdchY8NH52JzlwRyRYKxk9KHgvfSwlBGBPME11Ly0re2B3T2McKUlseC97fXUtGWEYPU1qL3gqfnwmXWBIM0luLSV_",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "3a6851aa-3dcb-4153-9b2f-171ffeefe9f2",
                number = 3,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Kibidango Sansuke",
                contentImageUrl = "https://cdn.example/0hmnCXtS_OMkF-IRscTNVNFilmKykGDydJHQIpeB5jciFbRHQTR054Ow8lOSJPFCFDQFstIgsmcCVbFHwRRU8udQ50PnJQRHAXQUZ-YlpzanZUFn0V",
                frameImageUrl = "https://cdn.example/0hUZTWYo2ICnVpLiMoW9p1Ij5pEx0RAB99Cg0RTAlsShZDTk8gAhtND0smVhVYG0h2BVQWE0UnSEJCThkkVRsVRxwoXEZHHh0rXE5GVk18UkJDGUUh",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h4wOURmFca1hyLEIFQOEUDyVrcjAKAn5QEQ9wYRJuKz1bGywKRxgiIlIqMG1DGSVZSVZ3NwIkKW5dGX8NTEkiaV95N2tcTCwGTE8me1Z-M29YGyVe",
                thumbImageUrl = "https://cdn.example/0h6UndPQzeaXpTHUAnYdAWLQRacBIrM3xyMD5yQzNfKUh_eXwubiwhAHZPMUJiKHx-P2cvTn9JKx4reSkvb38mGiZNM0l9JH4vbHkhWXdPMU15Kid8",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "f588b559-2e37-4c8e-bd5d-01e4ae5ffe5d",
                number = 2,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Momotaro Tenshi",
                contentImageUrl = "https://cdn.example/0h550DOY6cahoNPUNHP8gVTVp6c3J1E38Sbh5xI21_KnolDSgfY1wgYHtoNyI8CH1FZkd2dHw-KC8nWSQcYVgiLH87MikjX31INFosOSlvMi0nCiVP",
                frameImageUrl = "https://cdn.example/0hn8d1AoKeMRdZSBhKa7xOQA4PKH8hZiQfOmsqLjkKcXQhfyYWbCh3bXocOyVofXNENjJ2cnocc3d0KyEUZi0qeSwdOiR3eCFIYih_NH0aaSBzf35D",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hl28fhrW0Mx0FHxpAN-tMSlJYKnV9MSYVZjwoJGVdcyooJyNIOCp-ZyJMZC00KiNOMWV0e3VNcX16fHccPSovfHIebS4rLidIPHh5PiFNayovKHxJ",
                thumbImageUrl = "https://cdn.example/0hvGrMyZRSKWhPNAA1ffpWPxhzMAA3GjxgLBcyUS92aQ9rUz08IAUyEmwzdw9-AW1udk41Xj42aw1nUDk3c1RnBm1mcFthBG86dVBjS2tmcV9lA2c2",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "f5cc7f84-a032-4fcb-9f17-93b91ce34cf9",
                number = 9,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Mr. Suketto",
                contentImageUrl = "https://cdn.example/0hgUCNq1leOHp-NxEnTMdHLSlwIRIGGS1yHRQjQx51eB4DACgqFVN0AAhiZUtPAisrRU1_FQ8zek5QB3gsQlkiS18_ZklQUi0kRlh_WVplYE1UAHcq",
                frameImageUrl = "https://cdn.example/0hj7sB8lPONRhOOxxFfMtKTxl8LHA2FSAQLRguIS55dSxkCCVNcw8vYmtobCp_DiIZIUEqfDk8d3w0DXpGIV5-LG1vYytgCiZNdVtzO2ppbS9kDHpI",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h2AbjY7_VbW5fE0QzbeQSOQhUdAYnPXhmPDB2Vz9RLQl6c3prZSZwFH4RMgluJipqZmlyXHkTL1p7JS88MXwlDCgXNV1xKys7YXAkTXtBNVl1JCI5",
                thumbImageUrl = "https://cdn.example/0hlQVvj2zKM35rDxojWfhMKTxIKhYTISZ2CCwoRwtNc0dFPyYuUjp6BEoLPRxaOn0vVHV1T01bcU9GPHJ6Am0uHB4Ma01FOycsVG11XU9da0lBOHwp",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "74886592-0dc2-4c32-a379-188ba54d7ec6",
                number = 8,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "God Mongoose",
                contentImageUrl = "https://cdn.example/0ho9pP7J_uMBZNKRlLf9lPQRpuKX41ByUeLgorLy1rcCcyHHYXdk99bGkuOXF8HHZIdlMsdDh8ciQwSiQSdUx_dWB8PiVjECVHdEZ6NWl7aCFnHn9G",
                frameImageUrl = "https://cdn.example/0hmBHHFdCpMm11MRswR8FNOiJ2KwUNHydlFhIpVBVzcg9cAHBoGlcqF1M3OF9EBHFrSksuDQJhcFULUX0yGV54C1ZkaV5bBSc8SVV7TlFjalpfBn09",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hxfeQOPOBJ0lYKA4UauBYHg9vPiEgBjJBOws8cDhqZ3F0H2kaZEw7M3UtcHppHTMbYVJgKXgoZSl1GGNNNk1ueC96KXp2GGkXYEtranx6f35yH2lI",
                thumbImageUrl = "https://cdn.example/0hdBdlZ3GBO21ZFRIwa91EOg5SIgUhOy5lOjYgVDlXe1whJHxpYyNxF3wXbVVoIC87bW8nAi4QeQgndi8-NXFyDS8TN153JnwzYXt1Tn1HY1pzInVs",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "8f7a388f-4d8f-4bfc-bdea-e20495fc209c",
                number = 12,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Sukedachi Goku",
                contentImageUrl = "https://cdn.example/0hOlzRUHvqEENHKzkeddRvFBBsCSs_BQVLJAgLeidpUHZtGlYVckhWOTEjHiF2Hl4UL1EMd2QpUiFqE1MUK0sLcGV8R3BpE1MVck9cYGN5SHRtHF8c",
                frameImageUrl = "https://cdn.example/0hksBvBerYNFx_Dx0BTfBLCyhILTQHISFUHCwvZR9NdGwHPndYS2x8JgoIOmhOOicIQHUrbVwNdjhVPXoLRzp4PFwGa29RbScNSmF9f1tdbGtVOHsD",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h38QZ5V70bBdsI0VKXtcTQDtkdX8UDXkfDwB3LgxhLHcRRiJFBxYgbU90ZiJdFipEVFlzJB4iLnVBGn5DBUZxJEklMCRCRi5BU0QiNEhxNCBGFCND",
                thumbImageUrl = "https://cdn.example/0h7ZOzk2dOaHVyA0EoQPwXIiVEcR0KLX19ESBzTBJBKERfMiglG20jDwMCY0xDNn8qGnkvE1ECKhANYCd2RzcuG1MGY0ZcOn8gTWwmVlZRMEJYNCcq",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "61e94b75-30d6-43d5-ab17-10662e43ebc7",
                number = 14,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Hiyoke Nyorai",
                contentImageUrl = "https://cdn.example/0h9qdKi-aoZl5ZMk8Da8wZCQ51fzYhHHNWOhF9ZzlwJm53ByMJMAd9JCwyODxoB3IJNkh5MX9iJDxyVXQPYFQsPi82bG13AnMNZFUufX1gPmlzBSkA",
                frameImageUrl = "https://cdn.example/0hi4PuF1ywNhttDB9GX_JJTDpLL3MVIiMTDi8tIg1Odn5BOCEeUW95YUtYanlcOSNIBHZxLUwNdHkUPXgaBGt5KBgLPyhDOSFIUmN_OElebixHO3lF",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hpwnUVIQ3L1hTLAYFYd9QDwRrNjArAjpQMA80YTNub2gtTGkLaBppInIodGFiGWoJaVZobiUsbT8rHGAHa0k3bXAsImt9SGkOaU5je3d-d295G2AL",
                thumbImageUrl = "https://cdn.example/0hCTUfFpNLHHtoHzUmWuxjLD5YBRMQMQlzCzwHQghdXExMeg9_U3sBAUwfSx5ZKl8rXWVaFEQWXk9BLFgtUn1RGx9LF0hGJwsvUngWHB8ZRUxCJ14",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "36439c07-a1d9-4710-85b6-d14946e288ab",
                number = 17,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Tenjin Sama",
                contentImageUrl = "https://cdn.example/0h7Sr275_jaHxPS0EhfbUXKxgMcRQ3ZX10LGhzRS8JKEg2fiopciojBjoYZkp-fnwsJzEvHGNDKk5qenovJih0E2xOMU9hficidC4hX2sZMEtlfCci",
                frameImageUrl = "https://cdn.example/0hgmDDz6bMOEJ5PREfS8NHFS56ISoBEy1KGh4jexl_eCBdXipETVkiOAw-YHpICH4UEkcnJlw1eiFXC3wTRgkndg4-NnFXBC0TQFN2YV1vYHVTCncc",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0h3LCJUJwSbGN-M0U-TMITNCl0dQsGHXlrHRB3Wh5xLFcGUXs0RgUmGVNhM1pPBipiFUlwAAhkLgAHASw8RAIkDF9kNVBQUXsxR1YiQFphNFRUBCMy",
                thumbImageUrl = "https://cdn.example/0hEBcCwUiXGm1eOjMwbMtlOgh9AwUmFA9lPRkBVD54Wg4jClhsNVQFFyg7EFVvD11pMUAGCn5vWFV3WlxvZw8AAyloEF5wDgo5YVsQCik8Q1p0Alo",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "69c5f86a-d39f-43bf-a8d6-5854eac4c769",
                number = 10,
                cardType = VMRawCard.RawCardType.Image,
                brandIds = arrayOf("382b9ad9-5b31-4ed2-b26d-0b152cc9bfe5"),
                collectionId = "c1b50cc1-e4d6-44b1-8207-c98fd3ad035d",
                cardName = "Youkai Snake Majin",
                contentImageUrl = "https://cdn.example/0hoOWCijJqMGBqOhk9WMpPNz19KQgSFCVoCRkrWQp4cFVPWSJiVwx3Gkg9ZlRbD35lU0B3ABs7clVADHY-Vl8vUhxualNEAnM2X15-Q05oaFdADX8w",
                frameImageUrl = "https://cdn.example/0hDUhtNbQaG3pVDTInZ_JkLQJKAhItIw5yNi4AQzVPWx4tNAguaz9UAHJZQhlkOAh4OXdcHSdYWUsoaA8qbDtdTCcNEEl7OV8pampSWXFfQ01_OlQl",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hgMlv4CQGOGJRDxE_Y_pHNQZIIQopIS1qMiwjWzFNeFB6OihjZT0lGHAJNAZgOig1P3V_BXYLegIoO3dhaW5xASYPb1F_ai08aW93QXVdYFV7OHc3",
                thumbImageUrl = "https://cdn.example/0hR5ZFa1xPDRpnPyRHVcpyTTB4FHIfERgSBBwWIwd9TSNJCBhPCA0SYEY4Wn5WCh1OC0URdRA_T3gdWEkZWFlGfxU3VSlJDhlPXlhBOUNtVS1NCEJP",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "c067529a-1411-4aae-8903-82c9b3c8a459",
                number = 14,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("cd3f50e0-844c-4d2e-8a79-b28d8437e510"),
                collectionId = "7ef8a7bf-fea9-43cd-add0-44dc9ef00703",
                cardName = "Black Jack \"Grandma\" Quotations",
                contentImageUrl = "https://cdn.example/0hqlmYAGAsLkNQIAcez5VRFAdnNysoDjtLMwM1ejBibiQuQmERbRNmOXYjcXphFToXaFppJnIlbHV6QD4WbkdjIyV0d3B-ED0SZERgYHRydnQuGDwW",
                frameImageUrl = "https://cdn.example/0hmInLFbbPMmZTNRs7zIlNMQRyKw4rGyduMBYpXzN3cgZ4DHZkblZ7HCYyPF9iAHA3PU8tAHdicFYsB31lagR9B34yP1V9DCIwb1F8RXdnalEtDSBj",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hH1Wg2j63Fx5qHj5D9atoST1ZDnYSMAIWCT0MJwpcVy4UL1ccU3tQZB0aSixbKwJJBmQIfEwdVSZFfFlJBCxeKk8YHC1EKwBPV3xYPU5MTykUJgVL",
                thumbImageUrl = "https://cdn.example/0hrMgqn_h9LWJaCAQ_xbxSNQ1PNAoiJjhqOSs2WzpKbVB1Oms2b21mGHwJdAFrPWg8Z3JrU38Kb1J-Pjo9ZmY3BCgNdFF0bT02Zm5nQX5adVUkMD82",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "535335fe-22bc-470c-a02d-d526c6f38cb3",
                number = 16,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("cd3f50e0-844c-4d2e-8a79-b28d8437e510"),
                collectionId = "7ef8a7bf-fea9-43cd-add0-44dc9ef00703",
                cardName = "Black Jack \"Star Birth\" Quotations",
                contentImageUrl = "https://cdn.example/0hezMxOpw3OlVwARMI77JFAidGIz0ILy9dEyIhbBBDemQINygDTGR9LwAGNGZBNC8HSnsmOlcAeGBfNnoBSmZ2O1UINmZeMXwFSGFzdlRTYmIOOSgG",
                frameImageUrl = "https://cdn.example/0h7l_87BQQaENiQUEe_f0XFDUGcSsab31LAWJzegIDKCFHcnpGDiMhOU8UYiRTdCcWVjt0JRVHKiMcdHwUC3UkJRBINnBMdS8QXyUjYEYTMHQceXpG",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hwQwC9qB0KH5KOgEj1YlXKR19MRYyFD12KRkzRyp4aEg1C2l4cFtnBG48fxt7D20hdEBuHmpuahllD2YgcFlkGmZodE1kAzsoc1lgXW5ocEk0Ajot",
                thumbImageUrl = "https://cdn.example/0hg613uu9SOBkMShFEk_hHTlsNIXF0ZC0Rb2kjIGwIeHwge3gdYn8nY3wfMXw9f38aZDB-Lysaeit0cy0bY3gkKCtPYSoiL39GMS9-OigYYC5ycipL",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "ade1d0ad-6e4d-4beb-961f-bb8acac6bc8e",
                number = 10,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("cd3f50e0-844c-4d2e-8a79-b28d8437e510"),
                collectionId = "7ef8a7bf-fea9-43cd-add0-44dc9ef00703",
                cardName = "Black Jack \"Gray House\" Quotations",
                contentImageUrl = "https://cdn.example/0hpxNoEWlKL1dzFgYK7J9QACRRNj8LODpfEDU0bhNUbzRacm5VS3c0LVYScTRCIzoCS2wwZlcQbWZZLzxUTnU3NV5FIWRdLjgCT3JhdFdEd2ANLjpV",
                frameImageUrl = "https://cdn.example/0hPHKY_L9zD2d2ICY66ZxwMCFnFg8ODhpvFQMUXhZiT19SEEs0TU4UHVJwBlZHFR1kQlpJVQFzTQVfRUwyGUISBlomVlRYGEgzQ0JCRFJyV1AIGB1i",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hb-5WaefIPQIILhRfl6dCVV9pJGpwACgKaw0mO2hsfWVxSXoEMxx1eH59Yjo5GygANlR6MH0nfzMsHnxcMx11N35-MzEmGnlQPU1wISx8ZTV2FigA",
                thumbImageUrl = "https://cdn.example/0h3tOkneWTbFtyEkUG7ZoTDCVVdTMKPHlTETF3YhJQLGoIcX4LSiMkIVEbMz5DJ38LSmgqagVGLmoKJSkIG3MqOwMQO2hcdy8PR3EneFZANGwMKnla",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "00c4acc4-5222-4f3a-8015-217a5fe05a1b",
                number = 6,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("cd3f50e0-844c-4d2e-8a79-b28d8437e510"),
                collectionId = "7ef8a7bf-fea9-43cd-add0-44dc9ef00703",
                cardName = "Black Jack \"The Two Black Doctors\" Quotations",
                contentImageUrl = "https://cdn.example/0hng9zlaXjMUgEAxgVm41OH1NEKCB8LSRAZyAqcWRBcSgvYHQXMDUuMnZUa381NiYYOnl2eiELc34sNSNMazAueSYEPXsqY3YeO2d4ayBRaX96OyQW",
                frameImageUrl = "https://cdn.example/0h5eSEZfn3akpuPEMX8Y8VHTl7cyIWEn9CDR9xcw5-KnkTCSUbBV8tMENoNi9fCX8eU0Z2Lk0_KHxKWy9JWgknKkI-PXlACywVUFInaUpuMn0QBHgZ",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hCpKVinfWHF92LzUC6aJjCCFoBTcOAQlXFQwHZhZtXDpdFlMAQkAGJVEtRW9HGg8BH1VbMFUoXjpSTVIPTUwDPgMpRGxYTQgPQ09XfFJ9RGgIFwlZ",
                thumbImageUrl = "https://cdn.example/0h2Lu4rdzabWNITUQ-18ESNB8KdAswY3hrK252WigPLQA2LS5ndC8gGW0dMFB5eH4xcjdyUmtMLwdleSthcyt2A2hNM1BmdS0wfS0hQGwfNVQ2dXhm",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "fdec222e-9cb0-4384-a362-0096d2f36530",
                number = 21,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("cd3f50e0-844c-4d2e-8a79-b28d8437e510"),
                collectionId = "7ef8a7bf-fea9-43cd-add0-44dc9ef00703",
                cardName = "Black Jack \"Typhoon Pass\" Quotations",
                contentImageUrl = "https://cdn.example/0h_-AU4XRyAAJ8LClf45J_VStrGWoEAhUKHw8bOxxuQDRVTkJURkNLeAwsCWJNGRQAQVYfZVt8QjNYHU8AQBobbAsuDjFSFBJUQEhKIVh-WDUCFBJc",
                frameImageUrl = "https://cdn.example/0hqyRecIeoLlZvHAcL8KBRAThbNz4XMjteDD81bw9ebmRGLW8EVngxLE8cJDZeKW8HVGZoYE0VbGIXKzwJVnlgNh1JIGVBJTkCVHhpdUtOdmERJDxT",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hDMUGy3rfG2JoPjI_94BkNT95AgoQEA5qCx0AWwh8WwAWCFhkUF4HGEU2QwJZC1hjUURcUR9tWVAVD15gVllXVEg2RVFGBgg8UV1TQUxsQ1UWBgk8",
                thumbImageUrl = "https://cdn.example/0hKp2HD5CxFF8PMT0CkIxrCFh2DTd3HwFXbBIPZm9zVDolAAELZlFSJXo2Smc-BFJeNUsLMH02Vjt2VFZaMQUIPiw4T2whVFUNO1ZdfCtjTGhxCQZZ",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        ),
        VMDataCard(
            VCachable<VMRawCard>(VMRawCard(
                id = "050e43c4-f423-407a-a7dc-6055411455c0",
                number = 22,
                cardType = VMRawCard.RawCardType.Touch,
                brandIds = arrayOf("cd3f50e0-844c-4d2e-8a79-b28d8437e510"),
                collectionId = "7ef8a7bf-fea9-43cd-add0-44dc9ef00703",
                cardName = "Black Jack \"I'm sorry but every day\" Quotations",
                contentImageUrl = "https://cdn.example/0hjkp8euQiNURNQRwZ0vxKExoGLCw1byBMLmIufS0DdXRpJiBGIiMoPm9IaXJ8dCERdjsqIWxIdyYycnRBJiVzImBHOXdjJCEWdCFzZ2kTbXMzeSdC",
                frameImageUrl = "https://cdn.example/0h1hpaD6stbkdNGEca0qQREBpfdy81NntPLjt1fi1aLnJhfH4Ydy12PWEcZ358LS1Ed2JydWERLCRifS0YIS1xJWlNNHRjLCwRdn4iZGlKNnAzIHxC",
                contents = VMBundleCardContentsDataImage(),
                backsideImageUrl = "https://cdn.example/0hzfoY-ltoJUlSIAwUzZ1aHgVnPCEqDjBBMQM-cDJiZXh-GGAaPU9qMyUlKXFjFWcdPFpiKnBwZ3h8Q2Ydak8_LnR0c3p8GGEWaUFsanZyfX4sGDdP",
                thumbImageUrl = "https://cdn.example/0h6bXuKbKeaU1lDEAQ-rEWGjJLcCUdInxFBi9ydAVOKX0cbHoZWzgjNxRbNi5UOS5PXHZ2exQJK3RBOSwYX2skLkkFYn5LaC8ZXm8vbkFeMXobNHtL",
                tier = 1,
                hasAudio = false,
                hashTags = arrayOf(),
            ))
        )
    )

    /**
     * Caches collections under the exact id string passed to getCollection. Entries are added but
     * never removed or replaced by later requests for the same id. The table therefore grows by
     * one entry per distinct id and lasts as long as this instance. Hashtable rejects null keys
     * and values, and here the key is a non-null String and the value a freshly built object.
     */
    private val collectionHash = Hashtable<String, VMDataCollection>()

    /**
     * Returns an entry chosen at random from the card array. The stored object itself is returned
     * rather than a new one, so repeated picks can hand several callers the same VMDataCard
     * instance. The array is a fixed literal and never empty, so there is no empty-pool case to
     * handle.
     */
    fun getACardData():VMDataCard {
        // The bounds passed are 0 and cards.size-1, which is 0 and 35 for the 36 entries above.
        // Adding or removing entries in the array changes the upper bound automatically, because
        // it comes from cards.size rather than a written count. The array order is unsorted, which
        // has no effect since selection goes only by index.
        return cards[ZFunc.MAKE_RANDOM_INT(0, cards.size-1)]
    }

    /**
     * Hands the collection for id to callback rather than returning it. On the first request for
     * an id, nothing is passed to callback directly. The entry is built and stored, and a second
     * getCollection call is queued through host.waitAndRun, which finds the stored entry and
     * invokes callback. Every later request for the same id invokes callback synchronously, before
     * this method returns. All calls for one id receive the same VMDataCollection instance.
     */
    fun getCollection(host: ViewHost, id:String, callback:(VMDataCollection)->Unit) {
        // This lookup and the store below are separate Hashtable calls, not one atomic step. If
        // two first requests for the same id overlapped, each could build its own entry, and the
        // later store would replace the earlier one.
        val c = collectionHash[id]
        // A null result means this instance has not yet built a collection for this id. It is the
        // only path that creates and stores entries.
        if ( c == null ) {
            // Only the first argument comes from the caller. Every other value is a fixed literal,
            // so collections built for different ids differ only in their id. Nothing here checks
            // whether id matches any collectionId in the card array. Any string, including ones no
            // card uses, gets a collection built and cached.
            val raw = VMRawCollection(
                id,
                "KU4L", "e936269b-6c69-4014-9b34-0916c7d4e26a",
                1593073508706,
                VMRawCollection.CollectionTheme.DEFAULT as VMRawCollection.CollectionTheme,
                arrayOf("1958d5eb-b74e-4e8c-98d4-faa5febecf6b"),
                arrayOf("7f1d2660-95fd-4fe1-a6da-20342d6bf8fb"),
                "Bikkuriman vol.1", "Bikkuriman vol.1",
                -4479, -25422,
                1593073508125,
                -62135769600000,
                "https://cdn-beta.example/0hYEl1fXfVBmpRSC7TeDx5PQcPHwIpZgB_M3sNXjFWCA10fBNpbH5VBH1PX0Z5fhVrcX1BD3dUXQ99e0JrP3xNCnJJX157LEU7ZScMDSZICF8veEM",
                "",
                "https://cdn-beta.example/0hH997CtsOFxYETj-vLTNoQVIJDn58YBEDZn0cImRQHi97dgUQOX9EdSNIHDosLlYVJCAIeHVSHCIueAJCMCAIcCdPTiIuKlRIOC0dcXNOGSN6fgA",
                5, 1000, true, 10, false, arrayOf("ja"), arrayOf()
            )

            // Cache the dummy collection, then retry through the host so the callback gets the cached entry.
            val cachable = VCachable<VMRawCollection>(raw)
            // Wraps the raw collection in the same two-layer form that the cards use: a VCachable
            // holding the raw model, inside a data object. Callers therefore receive a
            // VMDataCollection, never the VMRawCollection directly.
            val d = VMDataCollection(cachable)

            // The store must come before the retry is scheduled. The retried call looks the id up
            // again, and without the entry in place it would take this branch once more, build
            // another collection and queue another retry, never reaching the callback.
            collectionHash[id] = d

            // The callback is deferred to whatever waitAndRun does with the block, instead of
            // being called right here with d. Whether the block runs before or after getCollection
            // returns depends on that host method, so callers should not rely on the callback
            // having run once this call returns.
            host.waitAndRun {
                // This re-entry always finds the entry stored above, so it takes the else branch
                // and calls callback. The recursion is therefore one level deep. It stays one
                // level deep only because nothing removes entries from collectionHash in between.
                getCollection(host, id, callback)
           }
        } else {
            // Passes the cached object itself, so every caller for this id shares one
            // VMDataCollection instance. Any change a caller makes to it is seen by all later
            // callers for that id.
            callback(c)
        }
    }

}
