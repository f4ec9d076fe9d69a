<?php
// Stand-in for the app's video API, which can't be had here: answers the videos of the posted
// category, in the order of videos.json. Serve with: php -S localhost:8080 -t stubs/api
$videos = json_decode(file_get_contents(__DIR__ . '/../videos.json'), true);
$category = isset($_POST['category']) ? $_POST['category'] : '';
header('Content-Type: application/json');
echo json_encode(array_values(array_filter($videos, function ($video) use ($category) {
    return $video['category'] === $category;
})));
